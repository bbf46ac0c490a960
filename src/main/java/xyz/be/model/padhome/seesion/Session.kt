/*
 * Holds one session entry read from JSON, with snake_case keys mapped to camelCase properties;
 * every field is nullable and defaults to null, so absent keys simply stay null.
 */
package xyz.be.model.padhome.seesion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Session(
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "is_finding_driver")
    val isFindingDriver: Boolean? = null,
    @Json(name = "is_schedule")
    val isSchedule: Boolean? = null,
    @Json(name = "items")
    val items: List<Any?>? = null,
    @Json(name = "time")
    val time: String? = null,
    @Json(name = "trip_id")
    val tripId: Int? = null,
    @Json(name = "type")
    val type: Int? = null
) {
}
