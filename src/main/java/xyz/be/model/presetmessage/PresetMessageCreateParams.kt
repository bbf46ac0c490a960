/*
 * Carries the fields for creating a preset message under snake_case JSON keys, and passes its
 * baseRequest to the BaseRequest parent constructor.
 */
package xyz.be.model.presetmessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class PresetMessageCreateParams(
    @Json(name = "message") val message: String,
    @Json(name = "user_type") val userType: Int,
    @Json(name = "service_type") val serviceType: Int,
    @Json(name = "preset_message_id") val presetMessageId: String?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "image_data") val imageData: String?,
    @Json(name = "client_info") val clientInfo: ClientInfo,
    @Json(name = "image_size") val imageSize: ImageSize?,
    @Json(name = "messages") val ids: List<String>? = null,
    @Transient val baseRequest: BaseRequest = BaseRequest(),
) : BaseRequest(baseRequest)
