/*
 * Handles a failed live-activities fetch. A server error whose code matches the block flag ends
 * the trip, and every other failure only asks the service to stop if idle.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class FetchLiveActivitiesError(
    private val result: Result<*>,
    private val liveActivitiesService: LiveActivitiesService,
    private val trip: TripInfo
) {
    suspend operator fun invoke() {
        // Precondition: result must be an Error, or this cast throws.
        val failure = (result as Result.Error).throwable
        if (failure is BeApiErrorException) {
            // The type is already checked above, so the safe cast cannot yield null here, and a
            // null error code becomes 0.
            val errorCode = (failure as? BeApiErrorException)?.errorCode ?: 0
            if (errorCode == ApiResponseFlags.LIVE_ACTIVITIES_BLOCK.flag) {
                liveActivitiesService.handleTripEnd(trip)
            } else
                liveActivitiesService.stopIfIdle()
        } else
            liveActivitiesService.stopIfIdle()
    }
}
