/*
 * Draws one pill-shaped tab for a given lazy-list index. The tab at selectedIndex gets selected
 * colours and a border and has no click handler. Every other tab is clickable and reports its
 * index and tabId to onSelect through a TabSelectAction. Outer padding gives the first chip a 16
 * dp start margin and the last chip a 16 dp end margin, with 8 dp between neighbours.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class TabItemContent(
    private val tabs: List<FareVehiclePricesInfo.VehicleTabInfo>,
    private val selectedIndex: Int,
    private val info: FareVehiclePricesInfo,
    private val onSelect: (index: Int, tabId: Int) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val tab = tabs[index]
        val start = if (index == 0) 16.dp else 8.dp
        // The end margin is measured against info.tabs, so it falls on the final chip only when
        // info.tabs has the same size as tabs. With three tabs, index 0 gets start 16 and end 0,
        // index 1 gets start 8 and end 0, and index 2 gets start 8 and end 16.
        val end = if (index == info.tabs.lastIndex) 16.dp else 0.dp

        if (index == selectedIndex) {
            Box(
                modifier = Modifier
                    .padding(start = start, end = end)
                    .clip(RoundedCornerShape(100.dp))
                    .background(color = BeColorScheme.tabSelectedBackground)
                    .border(width = 1.dp, color = BeColorScheme.tabSelectedBorder, shape = RoundedCornerShape(100.dp))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Lifts the label by 1 dp inside the 3 dp vertical padding.
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = tab.tabName,
                    color = BeColorUsage.tabSelectedText,
                    style = BeTypography.tabLabel,
                )
            }
        } else {
            // Remembered so the same source survives recomposition; with indication null, a press
            // shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .padding(start = start, end = end)
                    .clip(RoundedCornerShape(100.dp))
                    .background(color = BeColorUsage.tabBackground)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = remember(onSelect, index, tab) {
                            // Keyed on onSelect, index and tab, so recompositions reuse one
                            // handler until one of these changes.
                            TabSelectAction(onSelect, index, tab)
                        },
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier.offset(y = (-1).dp),
                    text = tab.tabName,
                    color = BeColorUsage.tabText,
                    style = BeTypography.tabLabel,
                )
            }
        }
    }
}
