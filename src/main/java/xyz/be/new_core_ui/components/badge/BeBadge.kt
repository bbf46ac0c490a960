/*
 * Draws a small rounded badge in Jetpack Compose from a BadgeUiState that combines a type (color
 * family), a size (height, icon size, text style) and a category (icon only, label only, or icon
 * followed by label). BeBadge reads the state once and turns each part into concrete values
 * through the private extension functions below. It then lays the content out in one vertically
 * centered Row. Colors come from BeColorScheme and BeColorUsage, and only EXTRA_INVERT draws a
 * visible border. Icons come either from a local resource or from a URL loaded by Coil, and both
 * paths are tinted with the same content color.
 */
package xyz.be.new_core_ui.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import coil.compose.AsyncImage
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Stateless and driven only by uiState. The badge height is fixed per size and the vertical
 * padding is always zero, so the content is centered vertically by the Row's alignment and not by
 * padding.
 */
@Composable
fun BeBadge(
    uiState: BadgeUiState
) {
    val isInvertType = uiState.type.isInvert()
    val iconSize = uiState.size.getIconSize()
    val height = uiState.size.getBadgeHeight()
    val backgroundColor = uiState.type.getBackgroundColor()
    val shapes = RoundedCornerShape(cornerRadius)
    // Non-invert types still get the border modifier, but with zero width and a transparent
    // stroke, so the modifier chain has the same shape for every type and draws nothing extra.
    val border = if (isInvertType) borderWidth else 0.dp
    val stroke = if (isInvertType) generalColor else Color.Transparent
    // Order matters here. Background and border come before padding, so they cover the full badge
    // while the padding only insets the icon and text. Moving padding earlier would shrink the
    // painted area.
    Row(
        modifier = Modifier
            .height(height)
            .background(backgroundColor, shapes)
            .border(border, stroke, shapes)
            .padding(paddingValues = uiState.category.getContentPadding(uiState.size)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon color depends on the category as well as the type. GENERAL and EXTRA_INVERT
        // pick a different icon color when the icon stands alone (ICON) than when it sits next to
        // a label.
        val iconColor = uiState.type.getContentColor(uiState.category)
        when (uiState.category) {
            BadgeCategory.ICON_LABEL -> {
                // Any iconType other than LOCAL takes the URL branch and reads iconUrl instead of
                // iconRes, so the two fields must match the chosen iconType.
                if (uiState.iconType == IconType.LOCAL) {
                    Icon(
                        painter = getPainterResource(uiState.iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .width(iconSize)
                            .height(iconSize),
                        tint = iconColor
                    )
                } else {
                    // ColorFilter.tint uses the default SrcIn blend, so a remote image is drawn as
                    // a solid shape in iconColor, just like a tinted local icon.
                    AsyncImage(
                        model = uiState.iconUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .width(iconSize)
                            .height(iconSize),
                        colorFilter = ColorFilter.tint(iconColor)
                    )
                }
                // The icon-to-label gap is a fixed 4dp at every size. For a BIG ICON_LABEL badge
                // the width is 8 + 16 + 4 + text width + 9 dp.
                Spacer(modifier = Modifier.width(4.dp))
                // At TINY the label is shifted up by 0.75dp. An offset moves only where the text
                // is drawn, so the Row's measured width and height stay the same.
                Text(
                    text = uiState.label,
                    modifier = Modifier.offset(y = if (uiState.size.isTiny()) (-0.75f).dp else 0.dp),
                    color = uiState.type.getTextColor(),
                    style = uiState.size.getTextStyle()
                )
            }

            // The LABEL text uses the same offset, color and style as the ICON_LABEL text, so any
            // change to one should be mirrored in the other.
            BadgeCategory.LABEL -> {
                Text(
                    text = uiState.label,
                    modifier = Modifier.offset(y = if (uiState.size.isTiny()) (-0.75f).dp else 0.dp),
                    color = uiState.type.getTextColor(),
                    style = uiState.size.getTextStyle()
                )
            }

            // The ICON branch repeats the icon logic from ICON_LABEL without the spacer or text,
            // and it is paired with symmetric padding in getContentPadding.
            BadgeCategory.ICON -> {
                if (uiState.iconType == IconType.LOCAL) {
                    Icon(
                        painter = getPainterResource(uiState.iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .width(iconSize)
                            .height(iconSize),
                        tint = iconColor
                    )
                } else {
                    AsyncImage(
                        model = uiState.iconUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .width(iconSize)
                            .height(iconSize),
                        colorFilter = ColorFilter.tint(iconColor)
                    )
                }
            }
        }
    }
}

/**
 * The corner radius and border width are shared by every size, so a TINY badge (16dp high) and a
 * BIG badge (32dp high) have the same 4dp corners.
 */
private val cornerRadius = 4.dp
/**
 * A top-level val is computed once when the file is first initialized, not on each recomposition.
 * The invert border stroke is the general background color.
 */
private val generalColor = BeColorScheme.generalBackground
private val borderWidth = 1.dp

/**
 * EXTRA_INVERT is the only type that turns the border on.
 */
private fun BadgeType.isInvert() = this == BadgeType.EXTRA_INVERT

/**
 * The exhaustive when over BadgeType has no else, so adding a new type fails compilation until it
 * gets a background here. EXTRA_INVERT is the only type that takes its background from
 * BeColorUsage.
 */
private fun BadgeType.getBackgroundColor(): Color {
    return when (this) {
        BadgeType.GENERAL -> BeColorScheme.generalBackground
        BadgeType.IN_PROGRESS -> BeColorScheme.inProgressBackground
        BadgeType.SUCCESS -> BeColorScheme.successBackground
        BadgeType.CONNECT -> BeColorScheme.connectBackground
        BadgeType.WARNING -> BeColorScheme.warningBackground
        BadgeType.DANGER -> BeColorScheme.dangerBackground
        BadgeType.EXTRA_MAGEN -> BeColorScheme.extraMagenBackground
        BadgeType.EXTRA_SPECIAL -> BeColorScheme.extraSpecialBackground
        BadgeType.EXTRA_WARNING -> BeColorScheme.extraWarningBackground
        BadgeType.EXTRA_INVERT -> BeColorUsage.invertBackground
        BadgeType.EXTRA_INFO -> BeColorScheme.extraInfoBackground
        BadgeType.EXTRA_SUCCESS -> BeColorScheme.extraSuccessBackground
    }
}

/**
 * Several extra types (SPECIAL, WARNING, INFO, SUCCESS) share one icon color and differ only in
 * background. CONNECT and EXTRA_MAGEN use the same content color for both icon and text.
 */
private fun BadgeType.getContentColor(category: BadgeCategory): Color {
    return when (this) {
        BadgeType.GENERAL -> {
            if (category == BadgeCategory.ICON)
                BeColorUsage.generalIcon
            else
                BeColorUsage.generalLabelIcon
        }

        BadgeType.IN_PROGRESS -> BeColorUsage.inProgressIcon
        BadgeType.SUCCESS -> BeColorUsage.successIcon
        BadgeType.CONNECT -> BeColorScheme.connectContent
        BadgeType.WARNING -> BeColorUsage.warningIcon
        BadgeType.DANGER -> BeColorUsage.dangerIcon
        BadgeType.EXTRA_MAGEN -> BeColorScheme.extraMagenContent
        BadgeType.EXTRA_SPECIAL -> BeColorUsage.extraIcon
        BadgeType.EXTRA_WARNING -> BeColorUsage.extraIcon
        BadgeType.EXTRA_INVERT -> {
            if (category == BadgeCategory.ICON)
                BeColorUsage.generalIcon
            else
                BeColorUsage.generalLabelIcon
        }

        BadgeType.EXTRA_INFO -> BeColorUsage.extraIcon
        BadgeType.EXTRA_SUCCESS -> BeColorUsage.extraIcon
    }
}

/**
 * The text color ignores the category. EXTRA_INVERT uses the general text color, so an inverted
 * label reads like a GENERAL one over the invert background.
 */
private fun BadgeType.getTextColor(): Color {
    return when (this) {
        BadgeType.GENERAL -> BeColorUsage.generalText
        BadgeType.IN_PROGRESS -> BeColorUsage.inProgressText
        BadgeType.SUCCESS -> BeColorUsage.successText
        BadgeType.CONNECT -> BeColorScheme.connectContent
        BadgeType.WARNING -> BeColorUsage.warningText
        BadgeType.DANGER -> BeColorUsage.dangerText
        BadgeType.EXTRA_MAGEN -> BeColorScheme.extraMagenContent
        BadgeType.EXTRA_SPECIAL -> BeColorUsage.extraText
        BadgeType.EXTRA_WARNING -> BeColorUsage.extraText
        BadgeType.EXTRA_INVERT -> BeColorUsage.generalText
        BadgeType.EXTRA_INFO -> BeColorUsage.extraText
        BadgeType.EXTRA_SUCCESS -> BeColorUsage.extraText
    }
}

/**
 * Fixed heights in 8dp or 4dp steps. Example: TINY is 16dp with a 12dp icon, which leaves 2dp
 * above and below once the icon is centered.
 */
private fun BadgeSize.getBadgeHeight(): Dp {
    return when (this) {
        BadgeSize.BIG -> 32.dp
        BadgeSize.MEDIUM -> 24.dp
        BadgeSize.SMALL -> 20.dp
        BadgeSize.TINY -> 16.dp
    }
}

/**
 * The icon size only changes between the larger pair (16dp) and the smaller pair (12dp).
 */
private fun BadgeSize.getIconSize(): Dp {
    return when (this) {
        BadgeSize.BIG -> 16.dp
        BadgeSize.MEDIUM -> 16.dp
        BadgeSize.SMALL -> 12.dp
        BadgeSize.TINY -> 12.dp
    }
}

/**
 * Chosen by size first, then category. BIG and MEDIUM share values, and so do SMALL and TINY.
 * ICON_LABEL is 1dp wider at the end than at the start. Example: SMALL ICON is 4 + 12 + 4 = 20dp
 * wide, which equals its 20dp height, a square. MEDIUM ICON is 8 + 16 + 8 = 32dp wide against a
 * 24dp height.
 */
private fun BadgeCategory.getContentPadding(size: BadgeSize): PaddingValues {
    return when (size) {
        BadgeSize.BIG -> when (this) {
            BadgeCategory.ICON_LABEL -> PaddingValues(
                start = 8.dp,
                top = 0.dp,
                end = 9.dp,
                bottom = 0.dp
            )

            BadgeCategory.LABEL -> PaddingValues(
                start = 9.dp,
                top = 0.dp,
                end = 9.dp,
                bottom = 0.dp
            )

            BadgeCategory.ICON -> PaddingValues(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp
            )
        }

        BadgeSize.MEDIUM -> when (this) {
            BadgeCategory.ICON_LABEL -> PaddingValues(
                start = 8.dp,
                top = 0.dp,
                end = 9.dp,
                bottom = 0.dp
            )

            BadgeCategory.LABEL -> PaddingValues(
                start = 9.dp,
                top = 0.dp,
                end = 9.dp,
                bottom = 0.dp
            )

            BadgeCategory.ICON -> PaddingValues(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp
            )
        }

        BadgeSize.SMALL -> when (this) {
            BadgeCategory.ICON_LABEL -> PaddingValues(
                start = 4.dp,
                top = 0.dp,
                end = 5.dp,
                bottom = 0.dp
            )

            BadgeCategory.LABEL -> PaddingValues(
                start = 5.dp,
                top = 0.dp,
                end = 5.dp,
                bottom = 0.dp
            )

            BadgeCategory.ICON -> PaddingValues(
                start = 4.dp,
                top = 0.dp,
                end = 4.dp,
                bottom = 0.dp
            )
        }

        BadgeSize.TINY -> when (this) {
            BadgeCategory.ICON_LABEL -> PaddingValues(
                start = 4.dp,
                top = 0.dp,
                end = 5.dp,
                bottom = 0.dp
            )

            BadgeCategory.LABEL -> PaddingValues(
                start = 5.dp,
                top = 0.dp,
                end = 5.dp,
                bottom = 0.dp
            )

            BadgeCategory.ICON -> PaddingValues(
                start = 4.dp,
                top = 0.dp,
                end = 4.dp,
                bottom = 0.dp
            )
        }
    }
}

/**
 * Only TINY switches to the smaller label style; BIG, MEDIUM and SMALL share one style and differ
 * only in height and padding.
 */
private fun BadgeSize.getTextStyle(): TextStyle {
    return when (this) {
        BadgeSize.BIG -> BeTypography.badgeLabelStyle
        BadgeSize.MEDIUM -> BeTypography.badgeLabelStyle
        BadgeSize.SMALL -> BeTypography.badgeLabelStyle
        BadgeSize.TINY -> BeTypography.badgeTinyLabelStyle
    }
}

/**
 * Used only to decide the label's vertical offset.
 */
private fun BadgeSize.isTiny(): Boolean {
    return this == BadgeSize.TINY
}

/** The badge under the short name some screens import. */
@Composable
fun Badge(uiState: BadgeUiState) = BeBadge(uiState)
