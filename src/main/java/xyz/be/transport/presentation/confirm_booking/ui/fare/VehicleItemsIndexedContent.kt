/*
 * Renders one row of a lazy vehicle list by index. The class is built once with the items,
 * callbacks and shared state. Its invoke is then called for each position inside a lazy item scope
 * and routes each item type to its own composable.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import xyz.be.transport.presentation.confirm_booking.uistate.FareUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

internal class VehicleItemsIndexedContent(
    private val items: List<VehicleItem>,
    private val imageLoader: ImageLoader,
    private val onInfoClick: () -> Unit,
    private val onSelectClick: () -> Unit,
    private val info: FareVehiclePricesInfo,
    private val fareState: State<FareUiState>,
    private val onInfoDetail: (Int) -> Unit,
    private val selectedVehicle: MutableState<List<VehicleItem>>,
    private val onVehicleSelected: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val onVehicleAction: (Int) -> Unit,
    private val listState: LazyListState
) {
    /**
     * The index must lie within items, or the lookup throws. Item types not matched below render
     * nothing.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        when (item) {
            is VehicleItem.GroupTitleItem -> showGroupTitle(itemScope, item)
            is VehicleItem.PriceItem -> {
                // Only a price item at position 0 gets the bottom-sheet info and the applied flag
                // read from fareState, and a missing fare info counts as not applied. A price item
                // at index 3, for example, takes the else branch.
                if (index == 0) {
                    showPriceItem(
                        itemScope,
                        fareState.readFareState().bottomSheetInfo,
                        fareState.readFareState().beOneInfo?.fareInfo?.isApplied?:false,
                        item,
                        imageLoader,
                        onInfoClick,
                        onSelectClick,
                        TooltipToggle(onInfoDetail, item, selectedVehicle)
                    )
                } else {
                    showVehicleItem(itemScope, item, imageLoader, PriceItemClick(info, onVehicleSelected, scope, onVehicleAction, selectedVehicle, listState))
                }
            }
            is VehicleItem.PlaceHolderItem -> showVehiclePrices(info)
            else -> {}
        }
    }
}
