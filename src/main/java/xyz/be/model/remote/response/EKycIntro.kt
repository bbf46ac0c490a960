/*
 * Moshi-mapped intro entry read from snake_case keys, with every field left null when its key is
 * absent.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EKycIntro(
    @Json(name = "name")
    val name: String?,
    @Json(name = "document_type")
    val documentType: Int?,
    @Json(name = "icon")
    val icon: String?
)
