/*
 * Handles a successful food live-activities fetch by converting the response, stamping the trip's
 * update time and refreshing the UI for trips still in progress.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.customer.live_activities.data.toLiveActivitiesInfo
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.utils.Result

class FetchFoodLiveActivitiesSuccess(
    private val result: Result<*>,
    private val trip: TripInfo,
    private val liveActivitiesService: LiveActivitiesService
) {
    suspend operator fun invoke() {
        // Precondition: result must be a Success holding a LiveActivitiesResponse, or these casts
        // throw.
        val success = (result as Result.Success).data as LiveActivitiesResponse
        val liveActivitiesInfo = success.toLiveActivitiesInfo()
        // The timestamp is set even when the UI update below is skipped.
        trip.lastUpdateLiveActivities = System.currentTimeMillis()
        if (!liveActivitiesInfo.tripCompleted) {
            liveActivitiesService.updateUI(liveActivitiesInfo)
        }
    }
}
