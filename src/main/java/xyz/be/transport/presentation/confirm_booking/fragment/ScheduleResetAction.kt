/*
 * Resets the schedule time to 0.0, refreshes subscriptions, closes and forgets scheduleBottomSheet,
 * then asks the fragment to reload.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

class ScheduleResetAction(
    private val fragment: FareFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.confirmBookingViewModel.updateScheduleTime(0.0)
        fragment.onSubscriptionRefreshed()
        fragment.scheduleBottomSheet?.dismissAllowingStateLoss()
        fragment.scheduleBottomSheet = null
        fragment.onReloadRequested()
    }
}
