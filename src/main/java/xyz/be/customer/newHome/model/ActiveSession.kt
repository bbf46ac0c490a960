/*
 * Holds one session record read from JSON with Gson, where each annotated property takes the value
 * of the named key. Nested values are parsed into RedirectTo, SessionType and TrackAndTraceItem
 * objects, and the two list fields hold trip ids and items.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys missing
 * from the JSON leave tripId at 0, the flags false and the other fields null. hostName and
 * isFromDailyCommute have no annotation, so Gson matches them to keys spelled exactly like the
 * property names.
 */
data class ActiveSession(
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("vehicle_car_name")
    var vehicleName: String? = null,
    @SerializedName("vehicle_no")
    var vehicleNo: String? = null,
    @SerializedName("is_schedule")
    var isSchedule: Boolean = false,
    @SerializedName("redirect_to")
    var redirectTo: RedirectTo? = null,
    @SerializedName("status_color")
    var statusColor: String? = null,
    @SerializedName("status_text")
    var statusText: String? = null,
    @SerializedName("time")
    var time: String? = null,
    @SerializedName("title_text")
    var titleText: String? = null,
    @SerializedName("title_color")
    var titleColor: String? = null,
    @SerializedName("trip_id")
    var tripId: Long = 0,
    @SerializedName("type")
    var type: SessionType? = null,
    @SerializedName("is_finding_driver")
    var isFindingDriver: Boolean = false,
    @SerializedName("trip_ids")
    var tripIds: List<Long>? = null,
    @SerializedName("items")
    var trackAndTraceItems: List<TrackAndTraceItem>? = null,
    @SerializedName("link")
    var link: String? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null,
    val hostName: String? = null,
    @SerializedName("order_id")
    val orderId: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("order_status")
    var orderStatus: String? = null,
    @SerializedName("title")
    var title: String? = null,
    val isFromDailyCommute: Boolean = false,
)
