/*
 * Requests the payment status for the trip's session and engagement ids from the general
 * repository, suspending until it answers.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo

class FetchLiveActivitiesResult(
    private val liveActivitiesService: LiveActivitiesService,
    private val trip: TripInfo
) {
    suspend operator fun invoke() =
        liveActivitiesService.generalRepository.getPaymentStatus(
            trip.sessionId,
            trip.engagementId ?: ""
        )
}
