/*
 * Carries a required delivery_form_id, a non-null Int, alongside the BaseRequest fields passed up
 * through baseRequest.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class SenderShareFormRequest(
    val delivery_form_id: Int,
    @Transient private val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
