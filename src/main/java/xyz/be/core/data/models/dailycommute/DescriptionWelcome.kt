/*
 * Holds an optional marker and message, read from same-named JSON keys.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json

data class DescriptionWelcome(
    @Json(name = "marker")
    val marker: String? = null,
    @Json(name = "message")
    val message: String? = null
)
