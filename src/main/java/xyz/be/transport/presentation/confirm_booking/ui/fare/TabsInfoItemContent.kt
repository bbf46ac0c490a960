/*
 * Draws one pill-shaped vehicle tab, choosing between two branches by comparing the index with
 * selectedIndex. Both branches share spacing, shape, inner padding and test tags, so automation
 * finds the same ids whichever tab is selected. They differ in fill, text color, the outline, and
 * whether a tap is handled. Selection isn't held here: a tap only reports through onSelect, and a
 * tab shows as selected only once a new instance is built with its index.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Item content of the vehicle tabs row: the selected tab is drawn outlined,
 * the other tabs are clickable and report their index and item to [onSelect].
 */
@OptIn(ExperimentalComposeUiApi::class)
class TabsInfoItemContent(
    private val items: List<FareVehiclePricesInfo.VehicleTabInfo>,
    private val selectedIndex: Int,
    private val vehiclePrices: FareVehiclePricesInfo,
    private val onSelect: (Int, FareVehiclePricesInfo.VehicleTabInfo) -> Unit
) {
    /**
     * The LazyItemScope receiver arrives as the scope parameter and goes unused, and index must be
     * valid in items or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        if (index == selectedIndex) {
            // The first padding comes before clip, so it acts as spacing between pills: 16dp
            // before the first, 8dp between tabs, and 16dp after the index equal to
            // vehiclePrices.tabs.lastIndex. With three tabs, index 0 gets start 16 and end 0,
            // index 1 gets start 8 and end 0, and index 2 gets start 8 and end 16. The 100dp
            // corner radius is larger than the pill's height, so both ends come out round. The
            // last padding sits inside the background as the pill's inner space.
            Box(
                modifier = Modifier
                    .padding(
                        start = if (index == 0) 16.dp else 8.dp,
                        end = if (index == vehiclePrices.tabs.lastIndex) 16.dp else 0.dp
                    )
                    .clip(RoundedCornerShape(100.dp))
                    .background(BeColorScheme.primaryColor)
                    .border(
                        width = 1.dp,
                        color = BeColorScheme.borderColor,
                        shape = RoundedCornerShape(100.dp)
                    )
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/flType")
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                contentAlignment = Alignment.Center
            ) {
                // The 1dp upward offset moves the drawn label without changing its measured size.
                Text(
                    text = item.title,
                    color = BeColorUsage.selectedTextColor,
                    style = BeTypography.labelStyle,
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/tvType")
                )
            }
        } else {
            // This has the same layout as the selected pill, but with the plain background, no
            // border, and a debounced click that passes this index and item to onSelect. The
            // selected branch has no click handler, so tapping the current tab reports nothing.
            Box(
                modifier = Modifier
                    .padding(
                        start = if (index == 0) 16.dp else 8.dp,
                        end = if (index == vehiclePrices.tabs.lastIndex) 16.dp else 0.dp
                    )
                    .clip(RoundedCornerShape(100.dp))
                    .background(BeColorUsage.backgroundColor)
                    .clickableDebounce({ onSelect(index, item) })
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/flType")
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = item.title,
                    color = BeColorUsage.textColor,
                    style = BeTypography.labelStyle,
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/tvType")
                )
            }
        }
    }
}
