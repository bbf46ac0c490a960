/*
 * Handles a failed food live-activities fetch. A server error carrying the block flag ends the
 * trip, and any other failure only asks the service to stop if idle.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class FetchFoodLiveActivitiesError(
    private val result: Result<*>,
    private val liveActivitiesService: LiveActivitiesService,
    private val trip: TripInfo
) {
    suspend operator fun invoke() {
        // Precondition: result must be an Error, or this cast throws.
        val failure = (result as Result.Error).throwable
        if (failure is BeApiErrorException) {
            // A missing error code is treated as 0 before it is compared with the block flag.
            val errorCode = failure.errorCode ?: 0
            if (errorCode == ApiResponseFlags.LIVE_ACTIVITIES_BLOCK.flag) {
                liveActivitiesService.handleTripEnd(trip)
            } else
                liveActivitiesService.stopIfIdle()
        } else
            liveActivitiesService.stopIfIdle()
    }
}
