/*
 * Asks the repository to track the order for a trip's session. Once foreground has started the
 * call has no time limit; otherwise withTimeout throws TimeoutCancellationException after two
 * seconds.
 */
package xyz.be.customer.live_activities

import kotlinx.coroutines.withTimeout
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.data.remote.dto.FoodOrderDataResponse
import xyz.be.utils.Result

internal suspend fun LiveActivitiesService.fetchFoodTripResult(info: TripInfo): Result<Any?> {
    return if (isForegroundStarted) {
        generalRepository.trackOrder(info.sessionId)
    } else {
        withTimeout(2_000L) { generalRepository.trackOrder(info.sessionId) }
    }
}
