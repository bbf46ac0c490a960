/*
 * Renders a single-line tier label whose colors come from optional palette strings. Each string is
 * parsed with Android's color parser, and a missing or unparsable string falls back to a theme
 * color.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.ColorPaletteUI
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Rounded tier label; uses a gradient background when both gradient colors parse,
 * otherwise a solid background. Nothing is drawn for empty text.
 */
@Composable
fun TierLabel(
    text: String,
    tierColor: ColorPaletteUI?,
    modifier: Modifier = Modifier
) {
    // Returning early means an empty string emits nothing, not even an empty padded background.
    if (text.isEmpty()) return

    // Blank or unparsable gradient strings become null instead of throwing, because parseColor
    // throws on bad input.
    val clr1 = tierColor?.gradientLeft?.takeIf { it.isNotBlank() }?.let {
        runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull()
    }

    val clr2 = tierColor?.gradientRight?.takeIf { it.isNotBlank() }?.let {
        runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull()
    }

    // Unlike the gradient ends, a blank background string is not filtered out. parseColor fails on
    // it, so the default is used.
    val color = tierColor?.primary?.let {
        runCatching {
            Color(android.graphics.Color.parseColor(it))
        }.getOrDefault(BeColorScheme.labelBackground)
    } ?: BeColorScheme.labelBackground

    // Both ends must parse. If only one does, for example a valid start and a blank end, the solid
    // color is drawn.
    val brush = if (clr1 != null && clr2 != null) {
        Brush.horizontalGradient(listOf(clr1, clr2))
    } else {
        SolidColor(color)
    }

    val fontColor = tierColor?.text?.let {
        runCatching {
            Color(android.graphics.Color.parseColor(it))
        }.getOrDefault(BeColorUsage.labelText)
    } ?: BeColorUsage.labelText

    // The background is applied before the padding, so the 4dp by 2dp inset is colored too.
    Text(
        modifier = modifier
            .background(brush, RoundedCornerShape(4.dp))
            .padding(
                horizontal = 4.dp,
                vertical = 2.dp
            ),
        text = text,
        style = BeTypography.label.copy(color = fontColor),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
