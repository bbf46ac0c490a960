/*
 * Draws a section header row in Jetpack Compose from a SectionHeaderUiState, in one of two layouts
 * chosen by its category. Both layouts run the same steps: derive four flags from the header type,
 * paint an optional background, then lay out a clickable row with title, arrow, action link or
 * icon, and an optional description below it. The flags come from the private predicates near the
 * bottom. Sizing of the larger layout comes from the size-keyed style and padding helpers.
 * Callbacks are optional, so every tap target exists even when its callback is null.
 */
package xyz.be.new_core_ui.components.section_header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.CenterText
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Public entry point that only dispatches on category. All three callbacks default to null, and a
 * tap on an element whose callback is null does nothing.
 */
@Composable
fun BeSectionHeader(
    uiState: SectionHeaderUiState,
    onClick: (() -> Unit)? = null,
    onActionLinkClick: ((url: String)-> Unit)? = null,
    onIconClick: (() -> Unit)? = null
) {
    // The when covers every category, so adding a category will not compile until it gets a branch
    // here.
    when (uiState.category) {
        SectionHeaderCategory.SECTION_TITLE -> drawSectionTitle(
            uiState,
            onClick,
            onActionLinkClick,
            onIconClick
        )

        SectionHeaderCategory.SUB_SECTION -> drawSubSection(
            uiState, onClick, onActionLinkClick, onIconClick
        )
    }
}

/**
 * Lays out the larger header, whose title style, action style, description style and row padding
 * all follow state.size. Only the description's padding is fixed.
 */
@Composable
private fun drawSectionTitle(
    state: SectionHeaderUiState,
    onClick: (() -> Unit)?,
    onActionLinkClick: ((url: String) -> Unit)?,
    onIconClick: (() -> Unit)?
) {
    // The four flags depend only on state.type. An icon type never also has an action link, so at
    // most one weighted Spacer is ever added to the row.
    val hasDescription = hasDescription(state.type)
    val hasArrow = hasArrow(state.type)
    val hasActionLink = hasActionLink(state.type)
    val hasIcon = hasIcon(state.type)
    // A transparent background lets the parent's color show through; otherwise the default
    // background token fills the full width.
    val backgroundColor = if (state.isTransparentBackground) {
        Color.Transparent
    } else {
        BeColorUsage.backgroundDefault
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
    ) {
        // The whole row is one tap target with no ripple, since indication is null. A tap on the
        // action link or icon goes to that child's own clickable rather than to onClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(getPaddingValues(state.size))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() }, indication = null
                ) { onClick?.invoke() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title always comes first in the row, before any arrow, link or icon.
            CenterText(
                text = state.title,
                style = getTitleStyle(state.size),
                color = BeColorUsage.textPrimary,
            )
            // The arrow follows the title directly with no spacer, and it appears only for the
            // DEFAULT and ACTION_LINK families. It has no click handler of its own, so tapping it
            // counts as a tap on the row.
            if (hasArrow) {
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                    contentDescription = "Arrow",
                    modifier = Modifier.width(24.dp).height(24.dp),
                    tint = BeColorUsage.iconPrimary
                )
            }
            // The link passes state.actionLinkUrl to onActionLinkClick unchanged, so the caller
            // decides what the URL means.
            if (hasActionLink) {
                // A weight of 1f takes all free width and pushes the link to the end. For
                // ACTION_LINK the order becomes title, arrow, then the link at the far right.
                Spacer(modifier = Modifier.weight(1f))
                CenterText(
                    text = state.actionLinkTitle,
                    style = getActionTextStyle(state.size),
                    color = BeColorUsage.textLink,
                    modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onActionLinkClick?.invoke(state.actionLinkUrl) }
                )

            }
            // An icon header has no arrow, so only the title and a right-aligned 24dp icon share
            // the row.
            if (hasIcon) {
                Spacer(modifier = Modifier.weight(1f))
                // LOCAL draws a resource through getPainterResource(state.iconRes). Any other
                // iconType loads state.iconUrl through Coil.
                if (state.iconType == IconType.LOCAL) {
                    Icon(
                        painter = getPainterResource(state.iconRes),
                        contentDescription = "",
                        modifier = Modifier.width(24.dp).height(24.dp).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onIconClick?.invoke() },
                        tint = BeColorUsage.iconPrimary
                    )
                } else {
                    // The remote image is tinted with the same icon color as the local branch, so
                    // both kinds look alike once loaded.
                    AsyncImage(
                        model = state.iconUrl,
                        contentDescription = "",
                        modifier = Modifier.width(24.dp).height(24.dp).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onIconClick?.invoke() },
                        colorFilter = ColorFilter.tint(BeColorUsage.iconPrimary)
                    )
                }
            }
        }

        // The description sits below the row in its own full-width block with 16dp side and 12dp
        // bottom padding. It has no top padding because the row's bottom padding already gives the
        // gap.
        if (hasDescription) {
            CenterText(
                text = state.description,
                style = getDescriptionStyle(state.size),
                color = BeColorUsage.textSecondary,
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp)
            )
        }
    }
}

/**
 * Lays out the smaller header. It uses the same flags and element order but fixed styles and
 * padding, and state.size has no effect here.
 */
@Composable
private fun drawSubSection(
    state: SectionHeaderUiState,
    onClick: (() -> Unit)?,
    onActionLinkClick: ((url: String) -> Unit)?,
    onIconClick: (() -> Unit)?
) {
    val hasDescription = hasDescription(state.type)
    val hasArrow = hasArrow(state.type)
    val hasActionLink = hasActionLink(state.type)
    val hasIcon = hasIcon(state.type)
    val backgroundColor = if (state.isTransparentBackground) {
        Color.Transparent
    } else {
        BeColorUsage.backgroundDefault
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
    ) {
        // The padding is fixed at 16dp on the sides, 16dp on top and 8dp on the bottom, whatever
        // the size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() }, indication = null
                ) { onClick?.invoke() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title uses subtitle typography in the secondary text color, so it reads as
            // quieter than the larger layout's primary-colored title.
            CenterText(
                text = state.title,
                style = BeTypography.subtitle,
                color = BeColorUsage.textSecondary
            )
            // The 4dp start padding is applied after the 18dp size, so it falls inside the box:
            // the icon gets 14dp of width by 18dp of height, with a 4dp gap from the title.
            if (hasArrow) {
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                    contentDescription = "Arrow",
                    modifier = Modifier
                        .width(18.dp)
                        .height(18.dp)
                        .padding(start = 4.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                    tint = BeColorUsage.iconSecondary
                )
            }
            // This link uses bodySmall whatever the size, and its tap sends the same actionLinkUrl
            // as the larger layout.
            if (hasActionLink) {
                Spacer(modifier = Modifier.weight(1f))
                CenterText(
                    text = state.actionLinkTitle,
                    style = BeTypography.bodySmall,
                    color = BeColorUsage.textLink,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onActionLinkClick?.invoke(state.actionLinkUrl) }
                )

            }
            // As in the larger layout, the weighted Spacer pushes the icon, local or remote, to
            // the far end.
            if (hasIcon) {
                Spacer(modifier = Modifier.weight(1f))
                if (state.iconType == IconType.LOCAL) {
                    Icon(
                        painter = getPainterResource(state.iconRes),
                        contentDescription = "",
                        modifier = Modifier.width(24.dp).height(24.dp).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onIconClick?.invoke() },
                        tint = BeColorUsage.iconPrimary
                    )
                } else {
                    AsyncImage(
                        model = state.iconUrl,
                        contentDescription = "",
                        modifier = Modifier.width(24.dp).height(24.dp).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onIconClick?.invoke() },
                        colorFilter = ColorFilter.tint(BeColorUsage.iconPrimary)
                    )
                }
            }
        }

        // The caption description is padded 16dp on the sides and 8dp below, matching the row's
        // 8dp bottom padding.
        if (hasDescription) {
            CenterText(
                text = state.description,
                style = BeTypography.caption,
                color = BeColorUsage.textSecondary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            )
        }
    }
}

/**
 * True for the four types that show a text link: ACTION_LINK and ONLY_ACTION_LINK, each with or
 * without a DESCRIPTION_ prefix.
 */
private fun hasActionLink(type: SectionHeaderType): Boolean {
    return type == SectionHeaderType.ACTION_LINK ||
            type == SectionHeaderType.DESCRIPTION_ACTION_LINK ||
            type == SectionHeaderType.ONLY_ACTION_LINK ||
            type == SectionHeaderType.DESCRIPTION_ONLY_ACTION_LINK
}

/**
 * Every type with the DESCRIPTION_ prefix adds a description line. DESCRIPTION_ONLY_TITLE sets
 * only this flag, which gives a title with text below it and nothing else.
 */
private fun hasDescription(type: SectionHeaderType): Boolean {
    return type == SectionHeaderType.DESCRIPTION_DEFAULT ||
            type == SectionHeaderType.DESCRIPTION_ACTION_LINK ||
            type == SectionHeaderType.DESCRIPTION_ONLY_ICON ||
            type == SectionHeaderType.DESCRIPTION_ONLY_ACTION_LINK ||
            type == SectionHeaderType.DESCRIPTION_ONLY_TITLE
}

/**
 * Only the two ONLY_ICON variants show an icon, and neither of them is in the arrow or action-link
 * lists.
 */
private fun hasIcon(type: SectionHeaderType): Boolean {
    return type == SectionHeaderType.ONLY_ICON ||
            type == SectionHeaderType.DESCRIPTION_ONLY_ICON
}

/**
 * The arrow goes with DEFAULT and ACTION_LINK and their description variants. The ONLY_ prefix
 * marks types that drop the arrow, so ONLY_ACTION_LINK shows the link without a chevron.
 */
private fun hasArrow(type: SectionHeaderType): Boolean {
    return type == SectionHeaderType.ACTION_LINK ||
            type == SectionHeaderType.DESCRIPTION_ACTION_LINK ||
            type == SectionHeaderType.DEFAULT ||
            type == SectionHeaderType.DESCRIPTION_DEFAULT
}

/**
 * The title style steps down with size: BIG gives titleLarge, MEDIUM gives titleMedium and SMALL
 * gives titleSmall.
 */
private fun getTitleStyle(size: SectionHeaderSize): TextStyle {
    return when (size) {
        SectionHeaderSize.BIG -> BeTypography.titleLarge
        SectionHeaderSize.MEDIUM -> BeTypography.titleMedium
        SectionHeaderSize.SMALL -> BeTypography.titleSmall
    }
}

/**
 * The description style drops one level below the title scale for each size, ending at caption for
 * SMALL.
 */
private fun getDescriptionStyle(size: SectionHeaderSize): TextStyle {
    return when (size) {
        SectionHeaderSize.BIG -> BeTypography.bodyMedium
        SectionHeaderSize.MEDIUM -> BeTypography.bodySmall
        SectionHeaderSize.SMALL -> BeTypography.caption
    }
}

/**
 * MEDIUM and SMALL share bodyMedium, so only BIG enlarges the action link.
 */
private fun getActionTextStyle(size: SectionHeaderSize): TextStyle {
    return when (size) {
        SectionHeaderSize.BIG -> BeTypography.bodyLarge
        SectionHeaderSize.MEDIUM -> BeTypography.bodyMedium
        SectionHeaderSize.SMALL -> BeTypography.bodyMedium
    }
}

/**
 * This sets the padding for the larger layout's row only. The sides are always 16dp.
 */
private fun getPaddingValues(size: SectionHeaderSize): PaddingValues {
    return when (size) {
        SectionHeaderSize.BIG -> PaddingValues(
            start = 16.dp, end = 16.dp, top = 24.dp, bottom = 12.dp
        )

        // MEDIUM has the same 24dp top and 12dp bottom as BIG, so those two sizes differ only in
        // text styles. SMALL halves the top to 12dp and cuts the bottom to 8dp.
        SectionHeaderSize.MEDIUM -> PaddingValues(top = 24.dp, start = 16.dp, end = 16.dp, bottom = 12.dp)
        SectionHeaderSize.SMALL -> PaddingValues(top = 12.dp, start = 16.dp, end = 16.dp, bottom = 8.dp)
    }
}
