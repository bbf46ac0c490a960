/*
 * Three private composables draw parts of the fare bottom sheet: a drag handle bar, a row of
 * vehicle tabs and a one-line vehicle text. Colours come from BeColorUsage and BeColorScheme, and
 * text styles come from BeTypography. VehicleTabs holds no selection of its own. It reports taps
 * through onTabSelected, and the caller decides which tab is bold by passing selectedIndex back
 * in. The handle and the vehicle text set testTagsAsResourceId so UI automation can find their
 * test tags as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareBottomSheetInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

// Drag handle bar shown at the top of the fare sheet.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SheetDragHandle() {
    val colorUsage = BeColorUsage
    // A full-width 20dp strip in the sheet colour, with the pill-shaped handle centred inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp)
            .clickableDebounce({})
            .background(colorUsage.sheetBackground)
            .semantics { testTagsAsResourceId = true }
            .testTag("xyz.be.customer:id/imvRideDetails"),
        contentAlignment = Alignment.Center,
    ) {
        // Clipping comes before the background so the 32x4dp pill is drawn with rounded corners.
        Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorUsage.sheetHandle)
        )
    }
}

// Row of vehicle tabs, shown only when there is more than one tab.
// Scrolls to the selected tab whenever the selection changes.
@Composable
private fun VehicleTabs(
    info: FareBottomSheetInfo,
    vehiclePrices: FareVehiclePricesInfo,
    selectedIndex: Int,
    onTabSelected: (Int, Any?) -> Unit,
) {
    // With zero or one tab, nothing is drawn, not even the divider, so the sheet shows no tab row.
    if (vehiclePrices.vehicleTabs.size <= 1) return

    val tabListState = rememberLazyListState()
    // The effect is keyed on selectedIndex, so each new selection restarts it and cancels a scroll
    // that is still running. A negative index means no selection and skips the scroll.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex >= 0) {
            tabListState.animateScrollToItem(selectedIndex)
        }
    }

    // Height is 44dp scaled by slideOffset, so 0.5 gives 22dp and 1.0 gives the full 44dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((44 * info.slideOffset).dp)
            .background(BeColorUsage.sheetBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each tab fills the row height and passes both its index and its item to onTabSelected.
        // The bold label moves only after the caller passes the new index back.
        LazyRow(
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            state = tabListState,
            content = {
                itemsIndexed(
                    items = vehiclePrices.vehicleTabs,
                ) { index, item ->
                    Box(
                        modifier = Modifier
                            .fillParentMaxHeight()
                            .clickable { onTabSelected(index, item) }
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The label is the item's toString(), so the tab items' string form is
                        // what the user reads.
                        Text(
                            text = item.toString(),
                            fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1,
                        )
                    }
                }
            },
        )
        // A 1dp divider pinned to the bottom edge of the box, drawn on top of the tab row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.divider)
                .align(Alignment.BottomCenter)
        )
    }
}

// Single-line vehicle text: the description when it is not blank, otherwise the name.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleDescription(name: String, description: String) {
    // A description that is empty or only whitespace falls back to the name.
    val text = if (description.isNotBlank()) description else name

    // When both the description and the name are empty, nothing is composed.
    if (text.isNotEmpty()) {
        // The style is chosen with isNotEmpty rather than isNotBlank. A description of only spaces
        // therefore shows the name, but in the description style.
        Text(
            text = text,
            style = if (description.isNotEmpty()) {
                BeTypography.descriptionStyle.copy(color = BeColorUsage.descriptionText)
            } else {
                BeTypography.nameStyle.copy(color = BeColorUsage.nameText)
            },
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/tvVehicleSubName"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
