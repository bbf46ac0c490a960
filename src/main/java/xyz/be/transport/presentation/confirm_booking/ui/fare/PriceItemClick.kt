/*
 * Handles a tap on a price item, either forwarding it for direct selection or rebuilding the list
 * around the chosen vehicle.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

internal class PriceItemClick(
    private val info: FareVehiclePricesInfo,
    private val onDirectSelect: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val onSelected: (Int) -> Unit,
    private val priceItemsState: MutableState<List<VehicleItem>>,
    private val listState: LazyListState
) : (VehicleItem.PriceItem) -> Unit {
    override fun invoke(item: VehicleItem.PriceItem) {
        val current = priceItemsState.getPriceItems()
        // The first entry counts as the open item; a non-price first entry yields -1, which
        // matches no group.
        val closedId = (current[0] as? VehicleItem.PriceItem)?.vehicleId ?: -1
        val hasGroupA =
            info.groupedIdsA.contains(closedId) && info.groupedIdsA.contains(item.vehicleId)
        val hasGroupB =
            info.groupedIdsB.contains(closedId) && info.groupedIdsB.contains(item.vehicleId)
        // Only an item that shares no group with the first entry and has isHasSuggestLocation goes
        // to onDirectSelect, skipping the rest.
        if (!hasGroupA && !hasGroupB && item.isHasSuggestLocation) {
            onDirectSelect(item.vehicleId)
            return
        }
        // The new list is built from info, not from current.
        priceItemsState.setPriceItems(
            selectVehicleItems(info, getVehicleItems(info), item.vehicleId)
        )
        // The scroll is launched asynchronously, so onSelected runs before it finishes.
        scope.launch { listState.animateScrollToItem(0) }
        onSelected(item.vehicleId)
    }
}
