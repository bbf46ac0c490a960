/*
 * Draws a strip of main tabs in Compose, either as a row of 2 to 4 equally wide tabs or as a
 * horizontally scrolling row of fixed-width tabs. BeMainTabs picks the layout from uiState.type.
 * FixedTabs and ScrollableTabs check the input, then turn each tab into an
 * InternalMainTabItemUiState with a derived ACTIVE, INACTIVE or DISABLE state and pass it to
 * TabItem. TabItem tracks its own press state and asks the private helpers at the end of the file
 * for colors, text style and underline height, adding an optional Badge and sub-label. No
 * selection is stored here: a click only reports the tab's index, and the caller must update
 * activeTabIndex.
 */
package xyz.be.new_core_ui.components.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Chooses background, text and border colors from category and state, with NORMAL/NORMAL_SUB and
 * INVERT/INVERT_SUB sharing colors pairwise. Press changes only two cases: the text of an INVERT
 * ACTIVE badge and the border of an INVERT INACTIVE badge.
 */
@Composable
private fun Badge(text: String, category: MainTabsCategory, state: MainTabItemState, isPressed: Boolean) {
    // The background depends only on category and state, never on press.
    val bgColor = when (category) {
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> {
            when (state) {
                MainTabItemState.ACTIVE -> BeColorScheme.activeColor
                MainTabItemState.INACTIVE -> BeColorScheme.inactiveBadgeColor
                MainTabItemState.DISABLE -> BeColorScheme.disabledBadgeColor
            }
        }

        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> {
            when (state) {
                MainTabItemState.ACTIVE -> BeColorScheme.invertActiveColor
                MainTabItemState.INACTIVE -> BeColorScheme.invertInactiveColor
                MainTabItemState.DISABLE -> BeColorUsage.disabledBackgroundColor
            }
        }
    }
    val textColor = when (category) {
        // In the normal categories every state uses the same text color, so only the background
        // and border tell the states apart.
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> BeColorUsage.invertTextColor
        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> {
            when (state) {
                MainTabItemState.ACTIVE -> if (isPressed) BeColorUsage.pressedTextColor else BeColorUsage.secondaryTextColor
                MainTabItemState.INACTIVE -> BeColorUsage.inactiveTextColor
                MainTabItemState.DISABLE -> BeColorUsage.disabledTextColor
            }
        }
    }
    val borderColor = when (category) {
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> BeColorScheme.badgeBorderColor
        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> {
            when (state) {
                MainTabItemState.ACTIVE -> BeColorScheme.lineColor
                MainTabItemState.INACTIVE -> if (isPressed) BeColorScheme.highlightColor else BeColorScheme.lineColor
                MainTabItemState.DISABLE -> BeColorScheme.badgeBorderColor
            }
        }
    }
    // The same 10.dp rounded shape is given to both background and border so their corners line
    // up.
    Box(
        modifier = Modifier
            .background(color = bgColor, shape = RoundedCornerShape(10.dp))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(10.dp))
            .padding(start = 6.dp, end = 6.dp, top = 4.dp, bottom = 4.dp),
        contentAlignment = Alignment.TopStart,

        ) {
        Text(
            text = text,
            color = textColor,
            style = BeTypography.badgeTextStyle,
        )


    }
}

/**
 * Each fixed type passes the tab count it expects, and FixedTabs checks that count against the
 * list instead of trusting the type alone.
 */
@Composable
fun BeMainTabs(uiState: MainTabsUiState, onTabClick: (index: Int) -> Unit) {
    when (uiState.type) {
        MainTabsType.FIXED_2_TABS -> FixedTabs(2, uiState, onTabClick)
        MainTabsType.FIXED_3_TABS -> FixedTabs(3, uiState, onTabClick)
        MainTabsType.FIXED_4_TABS -> FixedTabs(4, uiState, onTabClick)
        MainTabsType.SCROLLABLE_TABS -> ScrollableTabs(uiState, onTabClick)
    }
}

@Composable
private fun FixedTabs(
    tabCount: Int,
    uiState: MainTabsUiState,
    onTabClick: (index: Int) -> Unit,
) {

    // A count mismatch draws nothing at all, with no error. For example, FIXED_3_TABS with four
    // tabs draws an empty slot.
    if (uiState.tabs.size != tabCount) {
        return
    }
    // An active index outside 0 until tabCount also draws nothing, so the caller must always
    // supply one valid active index.
    if (uiState.activeTabIndex < 0 || uiState.activeTabIndex >= tabCount) {
        return
    }
    // Disabled wins over active. A disabled tab at activeTabIndex becomes DISABLE, and then no tab
    // in the row looks active.
    val tabs = uiState.tabs.mapIndexed { index, tab ->
        InternalMainTabItemUiState(
            category = uiState.category, tabState = if (tab.isEnable)
                if (index == uiState.activeTabIndex) MainTabItemState.ACTIVE else MainTabItemState.INACTIVE
            else
                MainTabItemState.DISABLE,
            tabIndex = index,
            tabLabel = tab.tabLabel,
            badgeNumberLabel = tab.badgeNumberLabel,
            subTabLabel = tab.subInfoLabel
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        tabs.forEach {
            // weight(1f) on every child splits the row width equally. With 4 tabs on a 360dp-wide
            // row, each gets 90dp.
            Box(modifier = Modifier.weight(1f)) {
                TabItem(it) { index -> onTabClick(index) }
            }
        }
    }
}

@Composable
private fun ScrollableTabs(
    uiState: MainTabsUiState,
    onTabClick: (index: Int) -> Unit,
) {
    // No count check applies here. An empty list still draws nothing, because any index fails the
    // range check when the size is 0.
    val tabCount = uiState.tabs.size
    if (uiState.activeTabIndex < 0 || uiState.activeTabIndex >= tabCount) {
        return
    }
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp

    // Width comes from the screen, not from the row's own width. On a 360dp screen each tab is
    // 108dp wide, so about three and a third tabs show and the rest scroll.
    val unitTabWidth = (screenWidthDp * 0.3).dp

    // Same state mapping as FixedTabs, so a disabled tab at the active index is drawn as DISABLE.
    val tabs = uiState.tabs.mapIndexed { index, tab ->
        InternalMainTabItemUiState(
            category = uiState.category, tabState = if (tab.isEnable)
                if (index == uiState.activeTabIndex) MainTabItemState.ACTIVE else MainTabItemState.INACTIVE
            else
                MainTabItemState.DISABLE,
            tabIndex = index,
            tabLabel = tab.tabLabel,
            badgeNumberLabel = tab.badgeNumberLabel,
            subTabLabel = tab.subInfoLabel
        )
    }
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Keys come from tabIndex, which mapIndexed makes unique. LazyRow needs unique keys to
        // keep item state, such as each tab's remembered interaction source, tied to the right
        // tab.
        items(
            count = tabs.size,
            key = {
                tabs[it].tabIndex
            }
        ) { index ->
            val tab = tabs[index]
            // Fixed width makes every tab the same size whatever its label length. Long labels are
            // cut with an ellipsis inside TabItem.
            Box(modifier = Modifier.width(unitTabWidth)) {
                TabItem(
                    tab, { tabIndex -> onTabClick(tabIndex) }
                )
            }

        }


    }
}

/**
 * The interaction source is remembered per item, and collectIsPressedAsState recomposes the tab
 * while a press lasts. That is how isPressed reaches every color helper and the Badge.
 */
@Composable
private fun TabItem(
    tab: InternalMainTabItemUiState,
    onTabClick: (index: Int) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    // Disabled tabs get clickable(enabled = false), so onTabClick never fires for them.
    val enabled = tab.tabState != MainTabItemState.DISABLE

    val backgroundColor = backgroundColor(tab.category, tab.tabState, isPressed)
    val textStyle: TextStyle = textStyle(tab.tabState)
    val textColor: Color = contentColor(tab.category, tab.tabState, isPressed)
    val indicatorColor: Color = indicatorColor(tab.category, tab.tabState, isPressed)
    // The sub-label row depends only on category. In _SUB categories it is drawn, with its 4.dp
    // spacer, even when subTabLabel is empty.
    val needSubLabel = tab.category == MainTabsCategory.NORMAL_SUB || tab.category == MainTabsCategory.INVERT_SUB
    val subLabelColor: Color = subtitleColor(tab.category)


    // indication = null removes the default ripple. Press feedback therefore comes only from the
    // color helpers reading isPressed.
    Box(
        modifier = Modifier
            .background(color = backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = { onTabClick(tab.tabIndex) }
            ),
        contentAlignment = Alignment.TopStart)
    {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 4.dp, top = 10.dp, bottom = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Text(
                    text = tab.tabLabel,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle,
                )
                // The badge and its 8.dp gap appear only for a non-empty label, so an empty string
                // hides the badge.
                if (tab.badgeNumberLabel.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Badge(tab.badgeNumberLabel, tab.category, tab.tabState, isPressed)
                }
            }
                if (needSubLabel) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = tab.subTabLabel,
                        color = subLabelColor,
                        style = BeTypography.subLabelStyle,
                    )
                }
        }
        // The underline is drawn after the Column in the same Box and aligned to BottomCenter. It
        // therefore overlaps the Column's 12.dp bottom padding rather than adding height.
        val underlineHeight = underlineHeight(tab.tabState)

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(underlineHeight)
                .background(color = indicatorColor)
                .align(Alignment.BottomCenter)
        )
    }

}

/**
 * Only the active tab gets a thicker underline, 2.dp. Inactive and disabled tabs both use 1.dp.
 */
private fun underlineHeight(tabItemState: MainTabItemState): Dp {
    return when (tabItemState) {
        MainTabItemState.ACTIVE -> 2.dp
        MainTabItemState.INACTIVE -> 1.dp
        MainTabItemState.DISABLE -> 1.dp
    }
}

/**
 * Inverted categories use one background for every state and press. In the normal categories
 * DISABLE is checked first, so a disabled tab never shows the pressed highlight.
 */
private fun backgroundColor(
    category: MainTabsCategory,
    tabItemState: MainTabItemState,
    is_pressed: Boolean
): Color {
    return when (category) {
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> {
            if (tabItemState == MainTabItemState.DISABLE) {
                BeColorUsage.disabledBackgroundColor
            } else {
                if (is_pressed) {
                    BeColorScheme.highlightColor
                } else {
                    BeColorUsage.defaultBackgroundColor
                }
            }
        }

        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> {
            BeColorUsage.invertBackgroundColor
        }
    }
}

/**
 * For an active tab, press is ignored in both category groups. Press changes the color only for
 * INACTIVE tabs.
 */
private fun contentColor(
    category: MainTabsCategory,
    tabItemState: MainTabItemState,
    is_pressed: Boolean
): Color {
    return when (category) {
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> {
            when (tabItemState) {
                MainTabItemState.ACTIVE -> BeColorScheme.activeColor
                MainTabItemState.INACTIVE -> if (is_pressed) BeColorUsage.pressedTextColor else BeColorUsage.inactiveTextColor
                MainTabItemState.DISABLE -> BeColorUsage.disabledTextColor
            }
        }

        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> {
            when (tabItemState) {
                MainTabItemState.ACTIVE -> BeColorUsage.invertTextColor
                // A pressed inactive tab in the inverted categories takes the same text color as
                // the active tab.
                MainTabItemState.INACTIVE -> if (is_pressed) BeColorUsage.invertTextColor else BeColorUsage.inactiveTextColor
                MainTabItemState.DISABLE -> BeColorUsage.disabledTextColor
            }
        }
    }
}

/**
 * Only ACTIVE gets a distinct text style. INACTIVE and DISABLE share labelStyle and differ only in
 * color.
 */
private fun textStyle(tabItemState: MainTabItemState): TextStyle {
    return when (tabItemState) {
        MainTabItemState.ACTIVE -> BeTypography.activeLabelStyle
        MainTabItemState.INACTIVE -> BeTypography.labelStyle
        MainTabItemState.DISABLE -> BeTypography.labelStyle
    }
}

/**
 * The indicator color pairs with underlineHeight. In both groups, DISABLE and a pressed INACTIVE
 * tab use lineColor, while an unpressed INACTIVE tab uses a category-specific color.
 */
private fun indicatorColor(
    category: MainTabsCategory,
    tabItemState: MainTabItemState,
    is_pressed: Boolean
): Color {
    return when (category) {
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> {
            when (tabItemState) {
                MainTabItemState.ACTIVE -> BeColorScheme.activeColor
                MainTabItemState.INACTIVE -> if (is_pressed) BeColorScheme.lineColor else BeColorScheme.highlightColor
                MainTabItemState.DISABLE -> BeColorScheme.lineColor
            }
        }

        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> {
            when (tabItemState) {
                MainTabItemState.ACTIVE -> BeColorScheme.invertActiveColor
                MainTabItemState.INACTIVE -> if (is_pressed) BeColorScheme.lineColor else BeColorScheme.invertInactiveColor
                MainTabItemState.DISABLE -> BeColorScheme.lineColor
            }
        }
    }
}

/**
 * Depends only on category. Its result is shown only when TabItem sets needSubLabel, which means
 * the _SUB categories.
 */
private fun subtitleColor(category: MainTabsCategory): Color {
    return when (category) {
        MainTabsCategory.NORMAL, MainTabsCategory.NORMAL_SUB -> BeColorUsage.secondaryTextColor
        MainTabsCategory.INVERT, MainTabsCategory.INVERT_SUB -> BeColorUsage.invertSecondaryTextColor
    }
}
