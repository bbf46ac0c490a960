/*
 * Applies a picked duration to the fragment's booking model, schedules a time only when a duration
 * was given, then refreshes the model and notifies the fragment.
 */
package xyz.be.delivery.ui.main

class TimeSelectedCallback(
    private val fragment: MainFragment
) : (Long?) -> Unit {

    override fun invoke(requestedDuration: Long?) {
        onTimeSelected(requestedDuration)
    }

    fun onTimeSelected(requestedDuration: Long?) {
        fragment.padBooking.setDuration(requestedDuration)
        requestedDuration?.let {
            fragment.onScheduleTimeFor(it)
        }
        // The refresh runs even when the duration is null, after setDuration, so it sees the new
        // value.
        fragment.padBooking.refresh()
        fragment.onOrderIdChanged(requestedDuration)
    }
}
