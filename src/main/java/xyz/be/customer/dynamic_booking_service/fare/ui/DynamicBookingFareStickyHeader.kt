/*
 * Lays out the fare list's sticky header as a full-width column of three sections, and reports its
 * measured pixel height to onHeightChanged whenever the column is positioned. The tabs section
 * shares tabIndex, items, userScrolled and lazyListState with the rest of the list. A click writes
 * the new tab index at once, then a coroutine on scope finds the row to show and animates the list
 * to it. The current UI state is read through uiState on each composition.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareUiState
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo

// Sticky header of the fare list: inform info, sheet actions and the group tabs.
internal class DynamicBookingFareStickyHeader(
    private val onHeightChanged: (Int) -> Unit,
    private val info: FareVehiclePricesInfo,
    private val uiState: State<FareUiState>,
    private val tabIndex: MutableState<Int>,
    private val scope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val items: MutableState<List<VehicleItem>>,
    private val userScrolled: MutableState<Boolean>
) {
    @Composable
    fun StickyHeaderContent(stickyHeader: LazyItemScope) {
        Column(
            // Report the header height to the caller.
            modifier = Modifier.fillMaxWidth().onGloballyPositioned { coordinates ->
                onHeightChanged(coordinates.size.height)
            }
        ) {
            // ========== Inform Info ==========
            showInformInfo(uiState.getUiState())
            // ========== Sheet Action Info ==========
            showSheetActionInfo()
            // ========== Tabs Info ==========
            showTabsInfo(
                uiState.getUiState().bottomSheetInfo, info, tabIndex.getTabIndex()
            ) { index, groupId ->
                // Select the tab, then scroll to the first title of its group
                // (or to the top for the first tab).
                tabIndex.setTabIndex(index)
                // This is launched because animateScrollToItem suspends, and the items list is
                // read when the coroutine runs rather than at click time.
                scope.launch {
                    val targetIndex = if (index == 0) {
                        0 // first item
                    } else {
                        // This gives -1 when no GroupTitleItem carries that groupId.
                        items.getItems().indexOfFirst {
                            it is VehicleItem.GroupTitleItem && it.groupId == groupId
                        }
                    }
                    // On -1 nothing scrolls and userScrolled is left as it is, even though the tab
                    // index has already changed.
                    if (targetIndex != -1) {
                        userScrolled.setUserScrolled(true)
                        lazyListState.animateScrollToItem(targetIndex)
                    }
                }
            }
        }
    }
}
