/*
 * Matches a ride to a stored trip by session id and copies the ride's engagement id and status
 * version into it, which the trip-result request then sends. Driver-info and trip-result requests
 * are limited by a timeout outside the foreground, and trip updates are routed by session type.
 */
package xyz.be.customer.live_activities

import kotlinx.coroutines.withTimeoutOrNull
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.model.SessionType
import xyz.be.utils.Result

class LiveActivitiesService() {
    private suspend fun fetchDriverInfo(info: TripInfo): Result<Unit> {
        val mapRepository = getGeneralRepositoryFor()
        return mapRepository.getDriverInfo(info.sessionId, info.engagementId ?: "")
    }

    // Outside the foreground the request is given at most 2 seconds.
    private suspend fun pushTokenOrNull(info: TripInfo): Result<Unit>? {
        // A timeout yields null instead of a Result, so callers must treat null as no answer.
        return if (isForegroundStarted()) fetchDriverInfo(info)
        else withTimeoutOrNull(2000) { fetchDriverInfo(info) }
    }

    private suspend fun fetchTripResult(info: TripInfo): Result<String> {
        val homeRepository = getUserRepositoryFor()
        return homeRepository.getTripResult(getLocation(), info.sessionId, info.engagementId, info.statusVersion, null)
    }

    // Outside the foreground the request is given at most 2 seconds.
    private suspend fun tripResultOrNull(info: TripInfo): Result<String>? {
        return if (isForegroundStarted()) fetchTripResult(info)
        else withTimeoutOrNull(2000) { fetchTripResult(info) }
    }

    private fun findTripFor(ride: RideData): TripInfo? {
        val matching = getAllTrips()
            .firstOrNull { t -> t.sessionId == ride.sessionId } ?: return null
        matching.engagementId = ride.engagementId
        matching.statusVersion = ride.statusVersion.toString()
        return matching
    }

    private suspend fun updateTripByType(type: SessionType, info: TripInfo) {
        when (type) {
            // Only FOOD sessions take the food-specific fetch; every other type, including any
            // added later, falls to the general one.
            SessionType.FOOD -> fetchFoodLiveActivitiesFor(info)
            else -> fetchLiveActivitiesFor(info)
        }
    }
}
