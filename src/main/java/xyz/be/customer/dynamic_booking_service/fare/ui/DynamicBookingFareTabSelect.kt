/*
 * Performs a selection for one fixed list position. It counts the title rows before that position
 * from the list as it stands, because the rebuild that follows replaces items. The scroll to the
 * top is only launched, so onIndexSelected runs before the animation ends.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo

// Rebuilds the list for the chosen index, scrolls back to the top and reports
// the position without the group titles before it.
private class DynamicBookingFareTabSelect(
    private val position: Int,
    private val info: FareVehiclePricesInfo,
    private val scope: CoroutineScope,
    private val onIndexSelected: (Int, Int) -> Unit,
    private val items: MutableState<List<VehicleItem>>,
    private val lazyListState: LazyListState
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // position must lie in 0..items.size or subList throws; for example, titles at 0 and 3
        // with position 4 give realIndex 2, so 2 is reported.
        val realIndex = items.getItems().subList(0, position).count {
            it is VehicleItem.GroupTitleItem
        }
        items.setItems(
            buildVehicleItems(info, items.getItems(), index)
        )
        scope.launch {
            lazyListState.animateScrollToItem(0)
        }
        onIndexSelected(position - realIndex, index)
    }
}
