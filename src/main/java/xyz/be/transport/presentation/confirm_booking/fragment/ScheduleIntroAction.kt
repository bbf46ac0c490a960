/*
 * Opens the schedule intro only while the fragment has an activity, and refreshes the fare in
 * every case.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

class ScheduleIntroAction(
    private val fragment: FareFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.let {
            fragment.appNavigator.toIntroSchedule(it, true)
        }
        fragment.onFareRefresh()
    }
}
