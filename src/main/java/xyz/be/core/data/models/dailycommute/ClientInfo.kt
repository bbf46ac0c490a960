/*
 * Client locale sent under the JSON key locale, held as property local.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientInfo(
    @Json(name = "locale") val local : String
)
