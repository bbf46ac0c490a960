/*
 * Applies a chosen schedule time: it stores the time in the booking view model, refreshes
 * subscriptions, closes and forgets scheduleBottomSheet, then calls onRiderRefresh.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

class ScheduleTimeSelected(
    private val fragment: FareFragment,
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        fragment.confirmBookingViewModel.setScheduleTime(time)
        fragment.onSubscriptionRefreshed()
        fragment.scheduleBottomSheet?.dismissAllowingStateLoss()
        fragment.scheduleBottomSheet = null
        fragment.onRiderRefresh()
    }
}
