/*
 * Booking strategy for the new UI: always enabled, it picks a state from request validity and
 * schedule time, and sends picked locations to the StateHolder.
 */
package xyz.be.delivery.ui.main.revamp

import com.google.android.gms.maps.model.LatLng
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.util.isValidDeliveryRequest
import xyz.be.model.DeliveryRequest

class NewBookingUI(private val holder: StateHolder) : BookingUI {
    override val isEnabled: Boolean
        get() = true

    override fun resolveState(
        list: List<DeliveryRequest>?,
        selected: DeliveryRequest?,
        changingStopPoint: Boolean?,
        scheduleTime: Long?
    ): Pair<BookingState, Boolean> {
        // Validity comes first: one invalid request gives ADD_INFO even with a scheduleTime, while
        // all valid plus any non-null scheduleTime gives BOOK_SCHEDULE.
        val state = if (allValid(list, selected)) {
            if (scheduleTime != null) BookingState.BOOK_SCHEDULE else BookingState.BOOK
        } else {
            BookingState.ADD_INFO
        }
        // The flag is true unless changingStopPoint is exactly true, so null counts as not
        // changing.
        return state to (changingStopPoint != true)
    }

    override fun onLocationPicked(latLng: LatLng) {
        holder.updateLocation(latLng)
    }

    /**
     * Checks the list plus the selected request, passed through orEmptyRequest, and fails on the
     * first one that isValidDeliveryRequest rejects.
     */
    private fun allValid(list: List<DeliveryRequest>?, selected: DeliveryRequest?): Boolean =
        list.orEmpty().plus(selected.orEmptyRequest()).firstOrNull { !it.isValidDeliveryRequest() } == null
}
