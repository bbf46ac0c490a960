/*
 * Holds one required string, read from and written to the JSON key "local".
 */
package xyz.be.model.presetmessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientInfo(
    @Json(name = "local") val local: String,
)
