/*
 * Shows an inform message: a 16dp tinted icon, then label text in the theme text color, laid out
 * in a bottom-aligned row and padded inside the caller's modifier.
 */
package xyz.be.core.ui.core.ui.v3.inform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3

@Composable
fun BeInformMessage(
    modifier: Modifier = Modifier,
    text: String,
    iconRes: Int,
    iconTint: Color,
) {
    // Caller modifiers come first, so the 12dp/8dp padding applies inside any size or background
    // the caller sets.
    Box(
        modifier = modifier.then(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            beImage(resId = iconRes, width = 16, height = 16, colorFilter = ColorFilter.tint(iconTint))

            Spacer(modifier = Modifier.width(4.dp))

            // The text color comes from the theme, not from iconTint, so only the icon follows the
            // tint.
            val style = BeTypograpphyV3.label.semiboldSmall.copy(
                color = BeColorV3.textColor.primary,
            )
            // weight(1f) gives the text all the width left after the 16dp icon and 4dp spacer, so
            // long text wraps beside the icon.
            Text(
                text = text,
                modifier = Modifier.weight(1f).alignByBaseline(),
                style = style,
            )
        }
    }
}
