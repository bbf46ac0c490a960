/*
 * A click callback that reports a price item's vehicle id, then stores a tooltip-updated copy of
 * the shared list.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.MutableState

internal class TooltipToggle(
    private val onSelect: (Int) -> Unit,
    private val item: VehicleItem,
    private val priceItemsState: MutableState<List<VehicleItem>>
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless item is a PriceItem.
        val selected = item as VehicleItem.PriceItem
        onSelect(selected.vehicleId)
        priceItemsState.setPriceItems(
            priceItemsState.getPriceItems().updateTooltipItem(selected)
        )
    }
}
