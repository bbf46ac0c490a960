/*
 * Wraps the BookingUI variant that BookingUIFactory chooses and adds two latched flags. State
 * resolution is forwarded unchanged. A picked location reaches the variant only once per reset
 * cycle, and markLocationPicked closes that cycle without forwarding anything.
 */
package xyz.be.delivery.ui.main.revamp

import com.google.android.gms.maps.model.LatLng
import xyz.be.model.DeliveryRequest

class BookingUIImpl(
    override val isNewUI: Boolean,
    holder: StateHolder,
    private val ui: BookingUI = BookingUIFactory.create(isNewUI, holder)
) : BookingManager {
    private var locationPicked = false
    private var enabledResolved = false

    /**
     * Latches to true once the variant reports enabled; later false readings don't clear it until
     * reset.
     */
    override fun refreshEnabled() {
        if (!enabledResolved) {
            enabledResolved = ui.isEnabled
        }
    }

    override fun resolveState(
        list: List<DeliveryRequest>?,
        selected: DeliveryRequest?,
        changingStopPoint: Boolean?,
        scheduleTime: Long?
    ): Pair<BookingState, Boolean> =
        ui.resolveState(list, selected, changingStopPoint, scheduleTime)

    // Forwards only the first picked location until reset() is called.
    override fun onLocationPicked(latLng: LatLng) {
        if (!locationPicked) {
            ui.onLocationPicked(latLng)
        }
        locationPicked = true
    }

    /**
     * Blocks later picks from being forwarded, and doesn't notify the variant.
     */
    override fun markLocationPicked() {
        locationPicked = true
    }

    override fun reset() {
        locationPicked = false
        enabledResolved = false
    }
}
