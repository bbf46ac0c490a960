/*
 * Carries a recipient note, sent under the JSON key "afsk", together with the BaseRequest fields
 * it inherits through baseRequest.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class RecipientVerifyFormRequest(
    @Json(name = "afsk") val recipient_note: String?,
    @Transient private val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
