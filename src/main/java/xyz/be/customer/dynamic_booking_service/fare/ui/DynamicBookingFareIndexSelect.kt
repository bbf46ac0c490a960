/*
 * Adapts a two-argument callback to a one-argument function, and reads the count from the shared
 * items state on every call, so it matches the list at invocation time.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.runtime.MutableState

// Forwards the selected index together with the current item count.
private class DynamicBookingFareIndexSelect(
    private val onIndexSelected: (Int, Int) -> Unit,
    private val items: MutableState<List<VehicleItem>>
) : Function1<Int, Unit> {
    override fun invoke(selectedIndex: Int) {
        onIndexSelected(selectedIndex, items.getItems().size)
    }
}
