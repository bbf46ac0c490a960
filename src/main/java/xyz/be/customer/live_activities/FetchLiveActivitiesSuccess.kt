/*
 * Handles a successful live-activities fetch by converting the response, recording the update time
 * on the trip and always pushing the info to the UI, completed trips included.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.customer.live_activities.data.toLiveActivitiesInfo
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.utils.Result

class FetchLiveActivitiesSuccess(
    private val result: Result<*>,
    private val trip: TripInfo,
    private val liveActivitiesService: LiveActivitiesService
) {
    suspend operator fun invoke() {
        // Both casts throw unless result is a Success of LiveActivitiesResponse.
        val success = (result as Result.Success).data as LiveActivitiesResponse
        val liveActivitiesInfo = success.toLiveActivitiesInfo()
        trip.lastUpdateLiveActivities = System.currentTimeMillis()
        liveActivitiesService.updateUI(liveActivitiesInfo)
    }
}
