/*
 * Draws one pill-shaped tab title in a lazy row. On click, it selects the tab and animates
 * scrollState to that tab's section. Selection lives in the shared selectedTabIndex state, which
 * also decides each item's background and border. A click clears isScrollingToTab, updates the
 * selection and looks up the section index. It then launches the scroll in scope and sets
 * isScrollingToTab back to true once the animation ends.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.customer.newHome.uistate.ServiceUiState
import xyz.be.customer.newHome.uistate.TabServicesInfo
import xyz.be.customer.newHome.uistate.findTabIndex
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Holds the state and callbacks shared by every tab item, so one instance can render each index.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class TabTitleInfoItem(
    private val tabs: List<TabServicesInfo.TabInfo>,
    private val selectedTabIndex: MutableState<Int>,
    private val serviceUiState: ServiceUiState,
    private val scope: CoroutineScope,
    private val onTabClick: (TabServicesInfo.TabInfo) -> Unit,
    private val isScrollingToTab: MutableState<Boolean>,
    private val scrollState: LazyListState,
    private val scrollOffset: Ref.IntRef,
) {


    @Composable
    operator fun invoke(parent: LazyItemScope, index: Int) {
        // The index must be within tabs, or this throws.
        val tab = tabs[index]
        val isSelected = index == selectedTabIndex.value
        Box(
            modifier = Modifier
                .padding(
                    start = if (index == 0) 8.dp else 0.dp,
                    end = 8.dp
                )
                .clip(RoundedCornerShape(100.dp))
                .background(
                    if (isSelected)
                        BeColorScheme.tabSelectedBackground else BeColorUsage.tabUnselectedBackground
                )
                .border(
                    if (isSelected) 1.dp else 0.dp,
                    if (isSelected) BeColorScheme.tabSelectedBorder else Color.Transparent,
                    RoundedCornerShape(100.dp)
                )
                .clickable(
                    remember {
                        // Remembered so the same interaction source is kept across recompositions.
                        // The null indication below draws no click feedback.
                        MutableInteractionSource()
                    }, null
                ) {
                    // Stays false for the whole animation, because it is set true again only after
                    // animateScrollToItem returns.
                    isScrollingToTab.value = false
                    selectedTabIndex.value = index
                    // A result of -1 skips the scroll, but the tab is still selected and
                    // onTabClick still runs.
                    val tabSectionIndex = serviceUiState.findTabIndex(tab.tabId, stickyHeaderIndex + 1)
                    //Have index then trigger scroll
                    if (tabSectionIndex != -1) {
                        scope.launch {
                            // scrollOffset.element is read at click time and negated, so an
                            // element of 120 passes -120 to animateScrollToItem.
                            scrollState.animateScrollToItem(
                                index = tabSectionIndex,
                                scrollOffset = -scrollOffset.element
                            )
                            // If the coroutine is cancelled during the animation, this line is
                            // never reached.
                            isScrollingToTab.value = true
                        }
                    }
                    // Runs right after the launch, before the scroll animation has finished.
                    onTabClick(tab)
                }
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp,
                )
                .semantics { testTagsAsResourceId = true }.testTag("vTabTitleItem"),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (tab.tabName
                        .replace(" ", "")
                        .length > 16
                ) {
                    // Example: "Fresh Fruit and Vegetables" has 23 non-space characters, so it
                    // becomes "Fresh Fruit and Veg...".
                    val string = StringBuilder()
                    var count = 0
                    for (it in tab.tabName) {
                        if(it != ' '){
                            // Spaces are copied into the output but do not count toward the
                            // sixteen-character limit.
                            count++
                        }
                        string.append(it)
                        // The loop stops right after the 16th non-space character, so no trailing
                        // space is added before the ellipsis.
                        if (count == 16) break
                    }
                    "$string..."
                } else tab.tabName,
                modifier = Modifier
                    .offset(y = -(1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvTabTitle"),
                color = BeColorUsage.tabTitleText,
                style = BeTypography.tabTitle
            )
        }
    }
}
