/*
 * Maps a button's type, size and state to its colours, text style, height and layout modifier.
 * Type and state pick the background and icon colours. Only PRIMARY and SECONDARY take a caller
 * background, and any non-disabled button takes a caller text colour. buttonModifier asks
 * hasBackground whether to paint a rounded fill and add height and side padding, using
 * getButtonColor for the fill. orderContents decides whether icon or text comes first.
 */
package xyz.be.core.ui.core.ui.v3.foundation.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.shaddow.shadow
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3

/**
 * PRESS and DISABLE always use theme tokens. DEFAULT and LOADING fall to the else branch. FAB
 * shares the INVERT palette.
 */
fun ButtonTypeV2.getButtonColor(
    state: ButtonStateV2,
    externalConfig: ExternalConfigBeButtonV2?
) = when (this) {
    ButtonTypeV2.PRIMARY -> when (state) {
        ButtonStateV2.PRESS -> BeColorV3.surface.primary.foreground
        ButtonStateV2.DISABLE -> BeColorV3.surface.primary.baseColor
        else -> externalConfig?.backgroundColor ?: BeColorV3.surface.primary.background
    }

    ButtonTypeV2.INVERT -> when (state) {
        ButtonStateV2.PRESS -> BeColorV3.surface.invert.foreground
        ButtonStateV2.DISABLE -> BeColorV3.surface.invert.baseColor
        else -> BeColorV3.surface.invert.background
    }

    ButtonTypeV2.SECONDARY -> when (state) {
        ButtonStateV2.PRESS -> BeColorV3.surface.secondary.foreground
        ButtonStateV2.DISABLE -> BeColorV3.surface.secondary.baseColor
        else -> externalConfig?.backgroundColor ?: BeColorV3.surface.secondary.background
    }

    ButtonTypeV2.FAB -> when (state) {
        ButtonStateV2.PRESS -> BeColorV3.surface.invert.foreground
        ButtonStateV2.DISABLE -> BeColorV3.surface.invert.baseColor
        else -> BeColorV3.surface.invert.background
    }

    ButtonTypeV2.GHOST -> when (state) {
        ButtonStateV2.PRESS -> BeColorV3.surface.ghost.foreground
        ButtonStateV2.DISABLE -> BeColorV3.surface.ghost.baseColor
        else -> BeColorV3.surface.ghost.border
    }
}

/**
 * The list is built as [text, icon] with nulls dropped. iconFirst turns it into [icon, text]. A
 * lone slot gives one element either way, and two nulls give an empty list.
 */
fun orderContents(
    icon: (@Composable () -> Unit)?,
    text: (@Composable () -> Unit)?,
    iconFirst: Boolean
): List<@Composable () -> Unit> = arrayListOf(text, icon).filterNotNull().let {
    if (iconFirst) {
        it.asReversed()
    } else {
        it
    }
}

/**
 * The width parameter is in dp. For example, 120.0 becomes 120.dp, and null leaves the width to
 * the content.
 */
fun ButtonTypeV2.buttonModifier(
    state: ButtonStateV2,
    height: Int,
    width: Double?,
    externalConfig: ExternalConfigBeButtonV2?,
): Modifier {
    // FAB alone gets the shadow and clip. They act inside the 1/1/4/4 dp padding applied before
    // them.
    var modifier: Modifier = if (this == ButtonTypeV2.FAB) {
        Modifier
            .padding(1.dp, 1.dp, 4.dp, 4.dp)
            .shadow(BeColorV3.neutral.neutral800.copy(alpha = 0.16f), 1.dp, 1.dp, 8.dp)
            .clip(RoundedCornerShape(8.dp))
    } else {
        Modifier
    }
    // GHOST in DEFAULT gets no fill, height or side padding, so it sizes to its content.
    val hasBackground = hasBackground(state)
    // Double.MAX_VALUE stands for "fill the available width"
    if (width != null) {
        modifier = modifier.then(
            if (width == Double.MAX_VALUE) Modifier.fillMaxWidth() else Modifier.width(width.toFloat().dp)
        )
    }
    if (hasBackground) {
        modifier = modifier.then(
            Modifier.background(
                getButtonColor(
                    state,
                    externalConfig
                ), RoundedCornerShape(8.dp)
            )
        )
    }
    // This is chained after the background, so the fill covers the full height and the 12 dp side
    // padding lies inside the painted area.
    if (hasBackground) {
        modifier = modifier.then(Modifier.height(height.dp).padding(12.dp, 0.dp, 12.dp, 0.dp))
    }
    return modifier
}

/**
 * GHOST is the only type reaching else. It shows a background in PRESS, LOADING and DISABLE.
 */
fun ButtonTypeV2.hasBackground(
    state: ButtonStateV2,
) = when (this) {
    ButtonTypeV2.PRIMARY -> true
    ButtonTypeV2.INVERT -> true
    ButtonTypeV2.SECONDARY -> true
    ButtonTypeV2.FAB -> true
    else -> state != ButtonStateV2.DEFAULT
}

/**
 * Every size is mapped, so the when stays exhaustive, from 56 for B down to 32 for S.
 */
fun ButtonSizeV2.getButtonHeight() = when (this) {
    ButtonSizeV2.B -> 56
    ButtonSizeV2.L -> 48
    ButtonSizeV2.M -> 40
    ButtonSizeV2.S -> 32
}

/**
 * L and M share the same title style. S drops to a body style.
 */
fun ButtonSizeV2.getTextStyle() = when (this) {
    ButtonSizeV2.B -> BeTypograpphyV3.title.boldLarge
    ButtonSizeV2.L -> BeTypograpphyV3.title.boldMedium
    ButtonSizeV2.M -> BeTypograpphyV3.title.boldMedium
    ButtonSizeV2.S -> BeTypograpphyV3.body.boldSmall
}

/**
 * DISABLE ignores the external text colour. Otherwise, a caller colour beats the default, which is
 * accent for FAB and normal for other types.
 */
fun ButtonTypeV2.getIconColor(
    state: ButtonStateV2,
    externalConfig: ExternalConfigBeButtonV2?,
) = when (state) {
    ButtonStateV2.DISABLE -> BeColorV3.textColor.tertiary
    else -> externalConfig?.textColor ?: if (this == ButtonTypeV2.FAB) {
        BeColorV3.textColor.accent
    } else {
        BeColorV3.textColor.primary
    }
}
