/*
 * Asks the general repository for the booking configuration when invoked.
 */
package xyz.be.customer.live_activities

class FetchActiveSessionResult(val liveActivitiesService: LiveActivitiesService) {
    suspend operator fun invoke() = liveActivitiesService.generalRepository.getBookingConfig()
}
