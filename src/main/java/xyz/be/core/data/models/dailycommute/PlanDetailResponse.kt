/*
 * Holds the reply to a plan lookup: a status flag and message, the plan, the vehicle's name and
 * image link, and a notification text. Every field defaults to null, so any missing key stays
 * null.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json

data class PlanDetailResponse(
    @Json(name = "flag") val flag: Int? = null,
    @Json(name = "message") val message: String? = null,

    @Json(name = "plan") val plan: PlanInfo? = null,

    @Json(name = "vehicle_name") val vehicleName: String? = null,
    @Json(name = "vehicle_url") val vehicleImage: String? = null,

    @Json(name = "notification_message") val notificationMessage: String? = null,
)
