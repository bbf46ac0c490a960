/*
 * Takes a copy of the current ride request and cancels it through the finding-driver view model.
 * BeNow requests go through cancelBeNowRequest, and all others through cancelRequestRide with the
 * session id.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Work done on each run of the fragment's polling job.
internal suspend fun pollBookingRequest(fragment: FindingDriverFragment) {
    val request = FindingDriverFragment.getConfirmBookingViewModelOf(fragment).copyRideRequest()
    if (request.isBeNow) {
        // A missing driver or user id is sent as an empty string.
        FindingDriverFragment.getFindingDriverViewModelOf(fragment).cancelBeNowRequest(request.driver?.userId.orEmpty(), true)
    } else {
        // A null session id is likewise replaced by an empty string before the cancel call.
        val sessionId = FindingDriverFragment.getConfirmBookingViewModelOf(fragment).sessionId ?: ""
        FindingDriverFragment.getFindingDriverViewModelOf(fragment).cancelRequestRide(sessionId, "2")
    }
}
