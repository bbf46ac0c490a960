/*
 * Draws a dialog title bar as one Row with a filled, padded background. The title text sits on the
 * left and a 24 dp close icon sits on the right. Tapping the icon only calls the caller's onClose
 * lambda, so closing the dialog is up to the caller.
 */
package xyz.be.core.ui.core.ui.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R

@Composable
fun BeDialogHeader(
    title: String,
    color: Color = BeColor.colorWhite,
    padding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    onClose: () -> Unit
) {
    // Background comes before padding, so the color also fills the padded area. Top alignment
    // keeps the icon level with the first line when the title wraps.
    Row(
        modifier = Modifier
            .background(color = color)
            .padding(paddingValues = padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the title all the width the icon leaves, which pushes the icon to the
        // end edge; long titles wrap instead of overlapping it.
        Text(
            text = title,
            style = BeTypography.titleLarge,
            modifier = Modifier.weight(1f),
        )

        // clickable comes before the size modifiers, so the tap target is exactly the 24 by 24 dp
        // icon.
        beImage(
            imageResourceId = R.drawable.ic_outline_close_small,
            modifier = Modifier
                .clickable { onClose() }
                .width(24.dp)
                .height(24.dp)
        )
    }
}
