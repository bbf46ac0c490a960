/*
 * Renders one row of the fare list by index, choosing the drawing from the VehicleItem type stored
 * at that position in items. A PriceItem at index 0 is drawn as the selectable price entry, with
 * bottom sheet info read from uiState at composition time and the confirm and select callbacks
 * attached. Any later PriceItem is drawn as a plain price row whose surge click goes through a
 * VehiclePriceAction built from its index. Group titles and the placeholder each have their own
 * drawing.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareBottomSheetInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo

/**
 * Holds everything the rows need, so a lazy list builder can call one instance for every index
 * instead of capturing these values per item.
 */
class DynamicBookingFareItemContent(
    private val items: List<VehicleItem>,
    private val imageLoader: ImageLoader,
    private val onConfirm: () -> Unit,
    private val onVehicleSelected: (Int, Int) -> Unit,
    private val info: FareVehiclePricesInfo,
    private val uiState: State<DynamicBookingFareUiState>,
    private val selectedTab: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val onTabSelected: (index: Int, tabId: Int) -> Unit,
    private val listState: LazyListState
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (val item = items[index]) {
            is VehicleItem.PriceItem -> {
                // Only the first position gets confirm and select handlers; a PriceItem anywhere
                // else gets only the surge action.
                if (index == 0) {
                    val bottomSheetInfo: FareBottomSheetInfo = uiState.value.fareBottomSheetInfo
                    // The select handler is built once per onVehicleSelected value and kept across
                    // recompositions.
                    scope.showSelectVehiclePrice(
                        bottomSheetInfo,
                        selectedVehiclePrice = item,
                        onConfirm = onConfirm,
                        onSelect = remember(onVehicleSelected) { onVehicleSelected.selectVehicle(selectedTab) },
                        imageLoader = imageLoader,
                    )
                } else {
                    scope.showVehiclePrice(
                        item = item,
                        imageLoader = imageLoader,
                        onSurgeClick = VehiclePriceAction(index, info, coroutineScope, onTabSelected, selectedTab, listState),
                    )
                }
            }

            is VehicleItem.GroupTitleItem -> scope.showGroupTitle(item)

            VehicleItem.PlaceHolderItem -> showPlaceHolder(info)

            else -> Unit
        }
    }
}
