/*
 * Booking mode that is always enabled and always resolves to BookingState.BOOK. The paired Boolean
 * tells whether the done button may be pressed.
 */
package xyz.be.delivery.ui.main.revamp

import com.google.android.gms.maps.model.LatLng
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.util.isValidDeliveryRequest
import xyz.be.model.DeliveryRequest

class OldBookingUI(private val holder: StateHolder):BookingUI {
    override val isEnabled: Boolean = true

    override fun resolveState(
        requests: List<DeliveryRequest>?,
        currentRequest: DeliveryRequest?,
        changingStopPoint: Boolean?,
        extra: Long?
    ): Pair<BookingState, Boolean> {
        val requestList = requests ?: arrayListOf()
        // The current request, or an empty one when null, is checked along with the list; a single
        // invalid request disables the button.
        val inValidBooking = (requestList + currentRequest.orEmptyRequest()).find { !it.isValidDeliveryRequest() }
        val enableRequest = inValidBooking == null
        // A null changingStopPoint counts as not changing.
        val enableBtnDone = changingStopPoint != true && enableRequest
        return Pair(BookingState.BOOK, enableBtnDone)
    }

    override fun onLocationPicked(latLng: LatLng) {
        // resetSenderInfo runs before the new location is stored.
        holder.resetSenderInfo()
        holder.updateLocation(latLng)
    }
}
