/*
 * Holds one commute route read from JSON, with derived flags for whether it is upcoming, being
 * dispatched, editable or completed, each computed from routeStatus and tripInfo.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Route(
        @Json(name = "android_calendar_id") var eventId: Long = 0,
        @Json(name = "route_id") val routeId: Long = -1,
        @Json(name = "plan_id") val planId: Long = -1,
        @Json(name = "pickup_date") val pickDate: String? = null,
        @Json(name = "user_toggle_status") var isCheck: Int = 0,
        @Json(name = "trip_info") val tripInfo: TripInfo? = null,
        @Json(name = "route_status") val routeStatus: Int? = null,
        @Json(name = "calendar_title") val title: String? = null,
        @Json(name = "calendar_description") val description: String? = null,
        @Json(name = "pickup_unix") val pickUpTimesTamp: String = ""
) {
    /**
     * Returns null, not false, when the route is not upcoming, giving callers three states.
     */
    fun isAllowEditRoute() = when {
        isUpComingRoute() -> !isDispatchingRoute()
        else -> null
    }

    fun isDispatchingRoute(): Boolean {
        // An upcoming route with a null tripInfo also counts as dispatching, because null != 0 is
        // true.
        return if (isUpComingRoute()) tripInfo?.sessionId != 0 else false
    }

    fun isTripCompleted(): Boolean? {
        return when {
            // TAKE_RIDE is checked first and yields null; a null tripInfo yields false.
            tripInfo?.status == TripStatus.TAKE_RIDE.value -> null
            tripInfo?.status == TripStatus.COMPLETED.value -> true
            else -> false
        }
    }

    /**
     * Compares against the enum ordinal, so reordering RouteTabType changes which status counts as
     * upcoming.
     */
    fun isUpComingRoute() = routeStatus != null && routeStatus == RouteTabType.UPCOMING.ordinal

    fun getTripInfoText(): String {
        return tripInfo?.info ?: ""
    }
}
