/*
 * Per-variant booking strategy that resolves the state from requests and reacts to a picked map
 * location.
 */
package xyz.be.delivery.ui.main.revamp

import com.google.android.gms.maps.model.LatLng
import xyz.be.model.DeliveryRequest

interface BookingUI {
    val isEnabled: Boolean
    fun resolveState(
        list: List<DeliveryRequest>?,
        selected: DeliveryRequest?,
        changingStopPoint: Boolean?,
        scheduleTime: Long?
    ): Pair<BookingState, Boolean>
    fun onLocationPicked(latLng: LatLng)
}
