/*
 * Renders one tab section of a lazy list: a single-line tab name, then the tab's services in rows
 * of four equal-width icons, and a divider below every tab except the last one in allTabs. The
 * index picks the entry from tabs but is compared with allTabs.lastIndex, so both lists must use
 * the same indexing for the final tab to drop its divider. Tapping an icon passes that ServiceItem
 * to onItemClick.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.newHome.uistate.ServiceItem
import xyz.be.customer.newHome.uistate.TabServicesInfo
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class ServiceContentTabItem(
    private val tabs: List<TabServicesInfo.TabInfo>,
    private val allTabs: List<TabServicesInfo.TabInfo>,
    private val onItemClick: ((ServiceItem) -> Unit)
) {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index must lie within tabs, or this lookup throws.
        val item = tabs[index]

        Column(
            modifier = Modifier
                .background(BeColorScheme.sectionBackground)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            /**
             *  Tab Name Info
             */
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .padding(
                        start = 16.dp,
                        end = 12.dp,
                    )
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvTabName"),
                text = item.tabName,
                color = BeColorUsage.tabNameColor,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.tabNameStyle,
                maxLines = 1
            )

            /**
             * Tab Services Info
             */
            item.services.chunked(4).forEach { services ->
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                        )
                        .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {

                    services.forEach { serviceItem ->
                        BackgroundServiceIcon(
                            modifier = Modifier.weight(1f),
                            item = serviceItem,
                            onClick = {
                                onItemClick.invoke(serviceItem)
                            }
                        )
                    }

                    // A short last row is padded with weighted spacers. With 2 services, two
                    // spacers keep each icon at a quarter of the width instead of half. The 4 must
                    // match the chunk size above.
                    repeat(4 - services.size) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
            // Tabs are separated by a divider, which is skipped only when the index is the last
            // index of allTabs.
            if (index != allTabs.lastIndex) {
                Divider(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 8.dp,
                        end = 0.dp,
                        bottom = 20.dp
                    ),
                )
            }
        }


    }

}
