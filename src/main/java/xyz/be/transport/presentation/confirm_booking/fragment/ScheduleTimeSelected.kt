/*
 * Applies a chosen schedule time: it stores the time in the booking view model, refreshes
 * subscriptions, closes and forgets bottomSheet2, then calls onRiderRefresh.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

class ScheduleTimeSelected(
    private val fragment: FareFragment,
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        fragment.confirmBookingViewModel.setScheduleTime(time)
        fragment.onSubscriptionRefreshed()
        fragment.bottomSheet2?.dismissAllowingStateLoss()
        fragment.bottomSheet2 = null
        fragment.onRiderRefresh()
    }
}
