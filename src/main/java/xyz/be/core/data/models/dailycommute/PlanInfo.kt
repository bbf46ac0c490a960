/*
 * Holds one daily commute plan as it appears in JSON: fare range, status, dates, pickup time as
 * text and as seconds, recurring days, ride request and routes. Every property has a default.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only planStatus is a var, so the status can change after construction while every other property
 * keeps the value it was built with.
 */
@JsonClass(generateAdapter = true)
data class PlanInfo(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "vehicle_type")
    val vehicleType: Int = 0,
    @Json(name = "user_id")
    val userId: Long = 0,
    @Json(name = "min_fare")
    val minFare: Double = 0.0,
    @Json(name = "max_fare")
    val maxFare: Double = 0.0,
    @Json(name = "status")
    var planStatus: Int = 0,
    @Json(name = "end_date")
    val endDate: String? = null,
    @Json(name = "start_date")
    val startDate: String? = null,

    @Json(name = "pickup_time")
    val pickUpTime: String? = null,
    @Json(name = "pickup_time_in_seconds")
    val pickupTimeInSeconds: Long = 0,

    @Json(name = "recurring_days")
    val recurringDays: List<Int> = emptyList(),

    @Json(name = "request_ride_info")
    val requestRideInfo: RequestRideInfo? = null,
    @Json(name = "route_configs")
    val routes: List<Route> = emptyList(),
    @Json(name = "system_message")
    val systemMessage: String? = null,

    )
