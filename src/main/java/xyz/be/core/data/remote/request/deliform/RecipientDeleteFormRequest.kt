/*
 * Pairs a required integer status with the inherited base request fields; the transient
 * baseRequest never appears in JSON.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class RecipientDeleteFormRequest(
    val status: Int,
    @Transient private val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
