/*
 * Moshi-serialisable payload carrying a client locale under JSON key "locale".
 */
package xyz.be.core.data.remote.response.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientInfo(
    @Json(name = "locale") val local: String
)
