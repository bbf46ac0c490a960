/*
 * Fetches the order invoice for the trip's session through the general repository, suspending
 * until it returns.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo

class FetchFoodLiveActivitiesResult(
    private val liveActivitiesService: LiveActivitiesService,
    private val trip: TripInfo
) {
    suspend operator fun invoke() =
        liveActivitiesService.generalRepository.getOrderInvoice(trip.sessionId)
}
