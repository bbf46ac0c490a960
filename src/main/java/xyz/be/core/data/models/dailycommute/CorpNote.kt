/*
 * Trip code and purpose, read from the JSON keys trip_code and purpose.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json

data class CorpNote(
    @Json(name = "trip_code") val tripCode: String,
    @Json(name = "purpose") val purpose: String
)
