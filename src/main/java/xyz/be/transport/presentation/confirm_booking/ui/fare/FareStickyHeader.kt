/*
 * Renders the fare list header as one column holding the insurance section, a footer, the sort
 * bottom sheet and the cancel-fee section, in that order. Those sections read fare details from
 * fareState each time they compose, but the bottom sheet takes the vehiclePricesInfo fixed at
 * construction. Picking a sort order writes sortOrderState, reports it, then scrolls listState
 * inside scope.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.transport.presentation.confirm_booking.uistate.FareUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

@Suppress("LongParameterList")
internal class FareStickyHeader(
    private val onInsuranceConfirm: () -> Unit,
    private val onInsuranceDismiss: () -> Unit,
    private val vehiclePricesInfo: FareVehiclePricesInfo,
    private val onCancelFeeConfirm: () -> Unit,
    private val onCancelFeeDismiss: () -> Unit,
    private val fareState: State<FareUiState>,
    private val sortOrderState: MutableState<Int>,
    private val onSortChanged: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val itemsState: MutableState<List<VehicleItem>>,
    private val detailsShownState: MutableState<Boolean>
) {

    /**
     * As an operator extension on LazyItemScope, an instance can be called like a function inside
     * a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            showInsurance(
                info = readFareState(fareState).insuranceInfo,
                isInfoBottomSheetShown = readFareState(fareState).bottomSheetInfo,
                onConfirm = onInsuranceConfirm,
                onDismiss = onInsuranceDismiss
            )
            showFooter()
            showBottomSheet(
                bottomSheetInfo = readFareState(fareState).bottomSheetInfo,
                vehiclePricesInfo = vehiclePricesInfo,
                sortOrder = sortOrderState.getSortOrder()
            ) { sortOrder, groupId ->
                sortOrderState.setSortOrder(sortOrder)
                // Reports the value read back from sortOrderState rather than the lambda argument,
                // so listeners get what the state holds after the write.
                onSortChanged(sortOrderState.getSortOrder())
                scope.launch {
                    // Order 0 always targets the top; any other order finds the first group title
                    // with a matching groupId, e.g. groupId 3 titled at position 5 gives 5.
                    val index = if (sortOrder == 0) 0 else
                        itemsState.getPriceItems().indexOfFirst {
                            it is VehicleItem.GroupTitleItem && it.groupId == groupId
                        }
                    // indexOfFirst gives -1 when no title matches, and then neither the details
                    // flag nor the scroll position changes.
                    if (index != -1) {
                        // The details flag is set before the scroll starts.
                        detailsShownState.setDetailsShown(true)
                        listState.animateScrollToItem(index)
                    }
                }
            }
            showCancelFeeInfo(
                isInfoBottomSheetShown = readFareState(fareState).bottomSheetInfo,
                info = readFareState(fareState).cancelFeeInfo,
                onConfirm = onCancelFeeConfirm,
                onDismiss = onCancelFeeDismiss
            )
        }
    }
}
