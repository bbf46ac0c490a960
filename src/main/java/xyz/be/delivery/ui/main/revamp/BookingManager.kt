/*
 * Contract for coordinating booking: resolves a BookingState plus a flag from the drop-off list,
 * handles picked locations, and clears its flags through reset.
 */
package xyz.be.delivery.ui.main.revamp

import com.google.android.gms.maps.model.LatLng
import xyz.be.model.DeliveryRequest

interface BookingManager {
    val isNewUI: Boolean
    val isActive: Boolean get() = isNewUI
    fun refreshEnabled()
    fun resolveState(
        list: List<DeliveryRequest>?,
        selected: DeliveryRequest?,
        changingStopPoint: Boolean?,
        scheduleTime: Long?
    ): Pair<BookingState, Boolean>
    fun onLocationPicked(latLng: LatLng)
    fun markLocationPicked()
    fun reset()
}
