/*
 * Draws a full-width top bar in one of three layouts, chosen by the bar type in a single ui-state
 * object: a title only, a title above a search box, or a row with an optional navigation icon, the
 * title, a title icon and an action link, plus an optional subtitle row. The public entry function
 * picks the layout. Each layout maps the DEFAULT or INVERT state through small color helpers, so
 * the background, text, icons and the one-dp bottom divider switch together. The three flag
 * helpers at the end of the file read the type to decide which optional parts the row layout
 * draws. Every callback is nullable, and a null callback makes the matching tap or edit do
 * nothing.
 */
package xyz.be.new_core_ui.components.navigation_topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.new_core_ui.common.CenterText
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
 * Holds no state and only dispatches on uiState.type. Each layout gets just the callbacks it
 * uses: the search callbacks go only to the search layout, while the navigation callback, the
 * action-link callback and actions go only to the row layout.
 */
@Composable
fun BeRegularTopBar(
    uiState: RegularTopBarUiState,
    onSearchValueChange: ((String) -> Unit)? = null,
    onSearchClear: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    onActionLinkClick: ((String) -> Unit)? = null,
    actions: List<@Composable () -> Unit> = emptyList(),
) {
    when (uiState.type) {
        RegularTopBarType.ONLY_TITLE -> {
            OnlyTitleTopBar(uiState)
        }

        RegularTopBarType.TITLE_SEARCH -> {
            TitleSearchTopBar(uiState, onSearchValueChange, onSearchClear)
        }

        else -> {
            // Every type other than ONLY_TITLE and TITLE_SEARCH lands here, for example
            // NAVIGATION_TITLE_SUBTITLE_ACTION. The row layout then checks each optional part with
            // the has* helpers. A type that none of the helper lists name gets only the title and
            // its icon.
            RegularTopBar(uiState, onNavigationClick, onActionLinkClick, actions)
        }
    }
}

@Composable
private fun OnlyTitleTopBar(uiState: RegularTopBarUiState) {
    // Both colors come from topBarState alone, so INVERT always swaps the background and the title
    // color together and keeps the text readable.
    val colorBackground = backgroundColor(uiState.state)
    val colorTitle = titleColor(uiState.state)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorBackground, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 16dp start padding matches the row layout's start padding, so titles line up across
        // layouts. The 12dp bottom gap matches the space the other layouts leave above the
        // divider.
        CenterText(
            text = uiState.title,
            style = BeTypography.title,
            color = colorTitle,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp)
        )

        // Thanh ngang phân chia
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor(uiState.state))
        )
    }
}

@Composable
private fun RegularTopBar(
    state: RegularTopBarUiState,
    onNavigationClick: (() -> Unit)?,
    onActionLinkClick: ((String) -> Unit)?,
    actions: List<@Composable () -> Unit>,
) {
    val hasAction = hasAction(state.type)
    // A single remembered source is shared by the navigation icon and the action link clickables.
    // Since both pass indication = null, neither shows a press ripple.
    val source = remember { MutableInteractionSource() }
    val hasSubtitle = hasSubtitle(state.type)
    val hasNavigation = hasNavigation(state.type)
    val colorBackground = backgroundColor(state.state)
    val colorTitle = titleColor(state.state)
    val colorSubtitle = subtitleColor(state.state)
    val colorIcon = iconColor(state.state)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorBackground, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Row Thanh
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With IconType.LOCAL the icon is a painter loaded from navigationIconRes. Any other
            // IconType loads navigationIconUrl through Coil's AsyncImage. Both branches use the
            // same tint and the same 24dp tap target, and both call onNavigationClick only if it
            // is non-null.
            if (hasNavigation) {
                when (state.navigationIconType) {
                    IconType.LOCAL -> {
                        Icon(
                            painter = getPainterResource(state.navigationIconRes),
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .clickable(
                                    interactionSource = source,
                                    indication = null,
                                    onClick = {
                                        onNavigationClick?.invoke()
                                    }
                                ),
                            tint = colorIcon,
                            contentDescription = "",
                        )
                    }

                    else -> {
                        AsyncImage(
                            model = state.navigationIconUrl,
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .clickable(
                                    interactionSource = source,
                                    indication = null,
                                    onClick = {
                                        onNavigationClick?.invoke()
                                    }
                                ),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(color = colorIcon)
                        )
                    }
                }
                // The 16dp row padding, the 24dp icon and this 12dp gap put the title at 52dp from
                // the start edge. The subtitle row uses that same offset so its text lines up
                // under the title.
                Spacer(modifier = Modifier.width(12.dp))
            }
            CenterText(
                text = state.title,
                style = BeTypography.title,
                color = colorTitle
            )
            Spacer(modifier = Modifier.width(5.dp))
            // The title icon has no type flag, so every row-layout type draws it, 5dp after the
            // title at 12dp square. If the icon type is not LOCAL, iconTitleUrl is what gets
            // loaded.
            when (state.iconTitleType) {
                IconType.LOCAL -> {
                    Icon(
                        painter = getPainterResource(state.iconTitleRes),
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp),
                        tint = colorIcon,
                        contentDescription = "",
                    )
                }

                else -> {
                    AsyncImage(
                        model = state.iconTitleUrl,
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = colorIcon)
                    )
                }
            }
            // RowScope's weight(1f) takes all remaining width, which pushes the action link to the
            // end edge however long the title is.
            Spacer(modifier = Modifier.weight(1f))
            // Drawn only for the four types whose names end in ACTION, as decided by hasAction.
            if (hasAction) {
                CenterText(
                    text = state.actionLinkLabel,
                    style = BeTypography.link,
                    color = if (state.enableActionLink) {
                        // Only the color shows whether the link is enabled; the text and the tap
                        // area stay the same.
                        BeColorUsage.link
                    } else {
                        BeColorUsage.textDisabled
                    },
                    modifier = Modifier.clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = {
                            if (state.enableActionLink) {
                                // The click handler checks enableActionLink again, so a disabled
                                // link silently ignores taps instead of passing actionLinkUrl to
                                // the callback.
                                onActionLinkClick?.invoke(state.actionLinkUrl)
                            }
                        }
                    )
                )
            }

            // Thanh action icon
            if (hasAction) {
                if (state.listIconAction.isEmpty().not()) {
                    Spacer(modifier = Modifier.width(12.dp))
                    state.listIconAction.forEach { }
                }
            }
        }

        // Only the types that hasSubtitle accepts get this second row, 5dp below the title row.
        if (hasSubtitle) {
            Spacer(modifier = Modifier.height(5.dp))
            // Thanh subtitle
            Row(
                modifier = Modifier.padding(
                    start = if (hasNavigation) {
                        // This is 16 + 24 + 12: the row padding, the navigation icon and its gap,
                        // so the subtitle starts directly under the title.
                        52.dp
                    } else {
                        // With no navigation icon the title starts at the plain 16dp row padding,
                        // so the subtitle does too.
                        16.dp
                    },
                    end = 12.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CenterText(
                    text = state.subTitle,
                    style = BeTypography.subtitle,
                    color = colorSubtitle
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The same LOCAL-versus-URL choice as the other icons: subTitleIconRes for LOCAL,
                // otherwise subTitleIconUrl, tinted with the icon color at 12dp.
                when (state.subTitleIconType) {
                    IconType.LOCAL -> {
                        Icon(
                            painter = getPainterResource(state.subTitleIconRes),
                            modifier = Modifier
                                .width(12.dp)
                                .height(12.dp),
                            tint = colorIcon,
                            contentDescription = "",
                        )
                    }

                    else -> {
                        AsyncImage(
                            model = state.subTitleIconUrl,
                            modifier = Modifier
                                .width(12.dp)
                                .height(12.dp),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(color = colorIcon)
                        )
                    }
                }
            }
        }

        // This 12dp gap before the divider comes after the subtitle row when there is one,
        // otherwise after the title row, so the divider always sits 12dp below the last content.
        Spacer(modifier = Modifier.height(12.dp))
        // Thanh ngang phân chia
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor(state.state))
        )
    }
}

@Composable
private fun TitleSearchTopBar(
    uiState: RegularTopBarUiState,
    onSearchValueChange: ((String) -> Unit)?,
    onSearchClear: (() -> Unit)?,
) {
    val colorBackground = backgroundColor(uiState.state)
    val colorTitle = titleColor(uiState.state)
    // A null callback is swapped for a no-op lambda, so the search box always gets a callable
    // handler and edits or clears simply do nothing.
    val valueChange: (String) -> Unit = onSearchValueChange ?: {}
    val clearClick: () -> Unit = onSearchClear ?: {}
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorBackground, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tiêu đề
        CenterText(
            text = uiState.title,
            style = BeTypography.title,
            color = colorTitle,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp)
        )

        // Ô tìm kiếm
        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 12.dp
            ), contentAlignment = Alignment.TopStart
        ) {
            // The box is always SMALL and NEUTRAL whatever topBarState is. Its text and
            // placeholder come from uiState.searchValue and uiState.searchPlaceHolder.
            BeBoxSearch(BoxSearchUiState(
                size = BoxSearchSize.SMALL,
                type = BoxSearchType.NEUTRAL,
                value = uiState.searchValue,
                placeholder = uiState.searchPlaceHolder,
            ),
                onValueChange = valueChange,
                onClearClick = clearClick)
        }

        // Thanh ngang phân chia
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor(uiState.state))
        )
    }
}

/**
 * Every color helper is a when expression over the two states, so adding a RegularTopBarState
 * value stops compilation until each helper handles it.
 */
private fun dividerColor(state: RegularTopBarState): Color = when (state) {
    RegularTopBarState.DEFAULT -> {
        BeColorScheme.divider
    }

    RegularTopBarState.INVERT -> {
        BeColorScheme.dividerInverse
    }
}

private fun iconColor(state: RegularTopBarState): Color = when (state) {
    RegularTopBarState.DEFAULT -> {
        BeColorUsage.icon
    }

    RegularTopBarState.INVERT -> {
        BeColorUsage.iconInverse
    }
}

private fun subtitleColor(state: RegularTopBarState): Color = when (state) {
    RegularTopBarState.DEFAULT -> {
        BeColorUsage.textSecondary
    }

    RegularTopBarState.INVERT -> {
        BeColorUsage.textInverse
    }
}

/**
 * The DEFAULT background comes from BeColorUsage but the INVERT one comes from BeColorScheme, as
 * the dividers do.
 */
private fun backgroundColor(state: RegularTopBarState): Color = when (state) {
    RegularTopBarState.DEFAULT -> {
        BeColorUsage.background
    }

    RegularTopBarState.INVERT -> {
        BeColorScheme.backgroundInverse
    }
}

private fun titleColor(state: RegularTopBarState): Color = when (state) {
    RegularTopBarState.DEFAULT -> {
        BeColorUsage.textPrimary
    }

    RegularTopBarState.INVERT -> {
        BeColorUsage.textInverse
    }
}

/**
 * True for exactly four types. For example, NAVIGATION_TITLE_SUBTITLE_ACTION gives true,
 * NAVIGATION_TITLE_SUBTITLE gives false, and ONLY_TITLE never reaches this check.
 */
private fun hasAction(type: RegularTopBarType): Boolean {
    return type == RegularTopBarType.TITLE_ACTION || type == RegularTopBarType.NAVIGATION_TITLE_ACTION
            || type == RegularTopBarType.TITLE_SUBTITLE_ACTION || type == RegularTopBarType.NAVIGATION_TITLE_SUBTITLE_ACTION
}

/**
 * True only for the four types that start with NAVIGATION. For example, TITLE_SUBTITLE_ACTION
 * gives false, so the title starts at 16dp.
 */
private fun hasNavigation(type: RegularTopBarType): Boolean {
    return type == RegularTopBarType.NAVIGATION_TITLE || type == RegularTopBarType.NAVIGATION_TITLE_ACTION
            || type == RegularTopBarType.NAVIGATION_TITLE_SUBTITLE
            || type == RegularTopBarType.NAVIGATION_TITLE_SUBTITLE_ACTION
}

/**
 * True only for the four types containing SUBTITLE. Combined with the other two helpers,
 * NAVIGATION_TITLE_SUBTITLE draws the icon and the subtitle but no action link.
 */
private fun hasSubtitle(type: RegularTopBarType): Boolean {
    return type == RegularTopBarType.TITLE_SUBTITLE || type == RegularTopBarType.TITLE_SUBTITLE_ACTION
            || type == RegularTopBarType.NAVIGATION_TITLE_SUBTITLE
            || type == RegularTopBarType.NAVIGATION_TITLE_SUBTITLE_ACTION
}
