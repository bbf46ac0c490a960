/*
 * Draws a pill-shaped label: a padded, coloured Row holding an optional icon and then the text.
 * The icon comes from iconRes or iconUrl and is tinted only when iconTint is given.
 */
package xyz.be.core.ui.core.ui.chip

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R

@Composable
fun BeChip(
    value: String,
    modifier: Modifier = Modifier,
    showIcon: Boolean = false,
    iconTint: Color? = null,
    @DrawableRes iconRes: Int = R.drawable.ic_tick_green,
    iconUrl: String? = null,
    backgroundColor: Color = BeColor.colorBlush,
) {
    // The background comes before padding, so the colour fills the padding too. The 50.dp radius
    // exceeds half the chip's height, so the ends come out fully round. The caller's modifier is
    // applied last, inside the padded area.
    Row(
        modifier =
            Modifier.wrapContentWidth()
                .background(color = backgroundColor, RoundedCornerShape(50.dp))
                .padding(12.dp, 6.dp, 16.dp, 6.dp)
                .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (showIcon) {
            // A null tint leaves the icon's own colours unchanged.
            val colorFilter: ColorFilter? = if (iconTint != null) ColorFilter.tint(iconTint) else null
            beImage(resId = iconRes, width = 20, height = 20, colorFilter = colorFilter, url = iconUrl)
        }
        // The 4.dp start padding puts a 4.dp gap after the icon. With no icon, it adds to the
        // 12.dp row padding to make 16.dp, matching the end padding.
        Text(
            text = value,
            style = BeTypography.bodyMedium,
            modifier = Modifier.padding(start = 4.dp),
        )
    }
}
