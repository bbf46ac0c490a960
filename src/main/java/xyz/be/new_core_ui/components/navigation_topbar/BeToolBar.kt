/*
 * Renders a search toolbar: a row with an always-present search field, optional navigation icon,
 * text action button and action icon, then a 1dp divider underneath. The public entry point
 * forwards everything to CustomToolBar, which asks three ToolBarType predicates which optional
 * elements to show and three ToolBarState extensions which background, icon and divider colors to
 * use. The search text is not stored here: it is read from uiState.searchValue and edits only
 * leave through onSearchValueChange, so the caller must feed the new value back for the field to
 * change. ActionButton keeps its own pressed state to swap its background.
 */
package xyz.be.new_core_ui.components.navigation_topbar

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.components.form.BeBoxSearch
import xyz.be.new_core_ui.components.form.BoxSearchSize
import xyz.be.new_core_ui.components.form.BoxSearchType
import xyz.be.new_core_ui.components.form.BoxSearchUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * A customizable toolbar component with search functionality and action buttons.
 *
 * This toolbar can include various elements:
 * - A navigation icon
 * - A search field with clear button
 * - A text action button
 * - An icon action button
 *
 * The elements shown depend on the toolbar type of [uiState].
 *
 * @param uiState Configuration for all visual aspects of the toolbar
 * @param onSearchValueChange Callback for search text changes
 * @param onSearchClearClick Callback for search field clear button
 * @param onButtonActionClick Callback for text button in the toolbar
 * @param onIconActionClick Callback for icon button in the toolbar
 * @param onIconNavigationClick Callback for the navigation icon
 */
@Composable
fun BeToolBar(
    uiState: ToolBarUiState,
    onSearchValueChange: (String) -> Unit,
    onSearchClearClick: () -> Unit,
    onButtonActionClick: (() -> Unit)? = null,
    onIconActionClick: (() -> Unit)? = null,
    onIconNavigationClick: (() -> Unit)? = null
) {
    // Passes every argument through unchanged. The optional callbacks default to null;
    // CustomToolBar calls them with ?.invoke(), so a shown element whose callback is null is still
    // tappable but does nothing.
    CustomToolBar(
        uiState = uiState,
        onSearchValueChange = onSearchValueChange,
        onSearchClearClick = onSearchClearClick,
        onButtonActionClick = onButtonActionClick,
        onIconActionClick = onIconActionClick,
        onIconNavigationClick = onIconNavigationClick
    )
}

/**
 * Action button used in the toolbar. Styling adapts to the current [ToolBarState].
 */
@Composable
private fun ActionButton(
    text: String,
    state: ToolBarState,
    onClick: () -> Unit
) {
    // Kept across recompositions with remember so the pressed state collected below keeps tracking
    // the same presses. A new source on each recomposition would lose a press in progress.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The background depends only on whether the button is pressed, not on ToolBarState. Only the
    // text color follows the state.
    val backgroundColor = if (isPressed) {
        BeColorUsage.buttonPressedBackground
    } else {
        BeColorUsage.buttonBackground
    }
    val textColor = when (state) {
        ToolBarState.DEFAULT -> BeColorUsage.buttonText
        ToolBarState.INVERT -> BeColorUsage.buttonTextInverted
    }

    // With indication set to null there is no ripple. The only press feedback is the background
    // swap, driven by the same interactionSource that clickable reports into.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .height(40.dp)
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
    ) {
        Text(
            text = text,
            color = textColor,
            style = BeTypography.buttonLabel
        )
    }
}

/**
 * Toolbar with a search field and optional action button, icon button and
 * navigation icon. The colors are derived from [ToolBarState] and the
 * elements shown from [ToolBarType].
 */
@Composable
private fun CustomToolBar(
    uiState: ToolBarUiState,
    onSearchValueChange: (String) -> Unit,
    onSearchClearClick: () -> Unit,
    onButtonActionClick: (() -> Unit)? = null,
    onIconActionClick: (() -> Unit)? = null,
    onIconNavigationClick: (() -> Unit)? = null
) {
    // One source is passed to both the navigation icon and the action icon clickables. Both use
    // indication null, so neither draws press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // The three flags are independent. For example, NAVI_SEARCH_BUTTON_ICON sets all three to
    // true, and SEARCH_ICON sets only showSearchWithIcon. Any type matched by none of the
    // predicates shows only the search field.
    val showNaviSearch = uiState.type.hasNaviSearch()
    val showSearchWithButton = uiState.type.hasSearchButton()
    val showSearchWithIcon = uiState.type.hasSearchIcon()
    // Colors are derived once per composition from toolBarState. Changing the state in uiState
    // recolors the background, icons, divider and action-button text together.
    val backgroundColor = uiState.state.getBackgroundColor()
    val iconColor = uiState.state.getIconColor()
    val dividerColor = uiState.state.getDividerColor()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bottom padding is 12dp against 16dp on the other sides, so the divider sits closer
        // to the content than the top edge does.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When this is false, no navigation icon and no spacer are emitted, so the search
            // field starts right at the 16dp start padding.
            if (showNaviSearch) {
                // Navigation icon
                if (uiState.iconNavigationType == IconType.LOCAL) {
                    // The LOCAL branch draws a resource painter tinted with iconColor. Any other
                    // IconType falls through to the URL-loading branch below.
                    Icon(
                        painter = getPainterResource(uiState.iconNavigationRes),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // A null onIconNavigationClick makes the tap a no-op rather than
                                // an error.
                                onIconNavigationClick?.invoke()
                            },
                        tint = iconColor
                    )
                } else {
                    // Loads iconNavigationUrl through Coil and tints it with ColorFilter, so
                    // remote icons get the same color as local ones. The size is fixed at 24dp,
                    // like the local icon.
                    AsyncImage(
                        model = uiState.iconNavigationUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onIconNavigationClick?.invoke()
                            },
                        colorFilter = ColorFilter.tint(iconColor)
                    )
                }
                // The 12dp gap follows the icon, so it only exists when the icon does.
                Spacer(modifier = Modifier.width(12.dp))
            }

            // Search field (always present)
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The enclosing Box has weight 1f, so the search field takes all width left after
                // the fixed-size icons and button. BoxSearchUiState is rebuilt from uiState on
                // each recomposition, and its size and type are fixed to MEDIUM and NEUTRAL
                // regardless of ToolBarState.
                BeBoxSearch(
                    uiState = BoxSearchUiState(
                        size = BoxSearchSize.MEDIUM,
                        type = BoxSearchType.NEUTRAL,
                        value = uiState.searchValue,
                        placeholder = uiState.searchPlaceholder
                    ),
                    onValueChange = onSearchValueChange,
                    onClearClick = onSearchClearClick,
                )
            }

            // Optional action button (text)
            if (showSearchWithButton) {
                // Each optional trailing element puts its 12dp spacer before itself. This keeps a
                // gap between any two adjacent elements and adds no gap after the last one.
                Spacer(modifier = Modifier.width(12.dp))
                // The nullable callback is wrapped in a non-null lambda because ActionButton
                // requires one. A null onButtonActionClick gives a button that does nothing when
                // pressed.
                ActionButton(
                    text = uiState.buttonActionLabel,
                    state = uiState.state,
                    onClick = { onButtonActionClick?.invoke() }
                )
            }

            // Optional action icon
            if (showSearchWithIcon) {
                Spacer(modifier = Modifier.width(12.dp))

                // The same LOCAL-or-URL split is used as for the navigation icon, but with
                // iconActionType, iconActionRes and iconActionUrl.
                if (uiState.iconActionType == IconType.LOCAL) {
                    Icon(
                        painter = getPainterResource(uiState.iconActionRes),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // A null onIconActionClick leaves the icon visible and clickable
                                // but inert.
                                onIconActionClick?.invoke()
                            },
                        tint = iconColor
                    )
                } else {
                    // Non-LOCAL action icons are loaded from iconActionUrl and tinted to match
                    // iconColor.
                    AsyncImage(
                        model = uiState.iconActionUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onIconActionClick?.invoke()
                            },
                        colorFilter = ColorFilter.tint(iconColor)
                    )
                }
            }
        }
        // The divider is a Spacer with a background, placed in the Column outside the Row. It
        // spans the full width, unaffected by the row's 16dp side padding.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor)
        )
    }
}

/**
 * Retrieve the background color for the given [ToolBarState].
 */
private fun ToolBarState.getBackgroundColor(): Color = when (this) {
    // This when has no else branch, so it is exhaustive over ToolBarState. Adding a state will
    // fail to compile here until a color is chosen for it.
    ToolBarState.DEFAULT -> BeColorUsage.surfaceBackground
    ToolBarState.INVERT -> BeColorScheme.backgroundInverted
}

/**
 * Retrieve the icon color for the given [ToolBarState].
 */
private fun ToolBarState.getIconColor(): Color = when (this) {
    // This is also exhaustive: INVERT swaps to the inverted icon color, which is used for both
    // local tint and URL color filters.
    ToolBarState.DEFAULT -> BeColorUsage.iconDefault
    ToolBarState.INVERT -> BeColorUsage.iconInverted
}

/**
 * Retrieve the divider color for the given [ToolBarState].
 */
private fun ToolBarState.getDividerColor(): Color = when (this) {
    // This is exhaustive like the other color mappings. The divider color is the only thing drawn
    // below the row.
    ToolBarState.DEFAULT -> BeColorScheme.divider
    ToolBarState.INVERT -> BeColorScheme.dividerInverted
}

/** Whether this toolbar type displays an action button. */
private fun ToolBarType.hasSearchButton(): Boolean = when (this) {
    // A type shows the button exactly when it includes BUTTON. The else branch returns false for
    // every other value, including any newly added types, until they are listed here.
    ToolBarType.SEARCH_BUTTON,
    ToolBarType.SEARCH_BUTTON_ICON,
    ToolBarType.NAVI_SEARCH_BUTTON,
    ToolBarType.NAVI_SEARCH_BUTTON_ICON -> true

    else -> false
}

/** Whether this toolbar type displays an action icon. */
private fun ToolBarType.hasSearchIcon(): Boolean = when (this) {
    // A type shows the icon when it includes the trailing ICON. SEARCH_BUTTON_ICON and
    // NAVI_SEARCH_BUTTON_ICON appear in both this predicate and hasSearchButton, so those types
    // show both elements.
    ToolBarType.SEARCH_ICON,
    ToolBarType.SEARCH_BUTTON_ICON,
    ToolBarType.NAVI_SEARCH_ICON,
    ToolBarType.NAVI_SEARCH_BUTTON_ICON -> true

    else -> false
}

/** Whether this toolbar type displays a navigation icon. */
private fun ToolBarType.hasNaviSearch(): Boolean = when (this) {
    // Only the NAVI_ types are listed here, so every other type starts directly with the search
    // field.
    ToolBarType.NAVI_SEARCH,
    ToolBarType.NAVI_SEARCH_ICON,
    ToolBarType.NAVI_SEARCH_BUTTON,
    ToolBarType.NAVI_SEARCH_BUTTON_ICON -> true

    else -> false
}
