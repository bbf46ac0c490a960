/*
 * Draws the content of a bottom sheet that lets the user either take a photo or pick an image from
 * the gallery. It renders two full-width tappable rows inside a column sized from the screen
 * height. Each row only forwards its tap to the callback the caller passes in. What happens after
 * a tap, such as opening the camera, is left to the caller.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Holds no state of its own; both callbacks run on the main thread whenever their row is tapped.
 */
@Composable
fun ImagePickerSheetContent(
    onOpenGalleryClick: () -> Unit,
    onOpenCameraClick: () -> Unit,
) {
    // The column height below is screenHeightDp times 0.4, so an 800 dp screen gives a 320 dp
    // sheet. The 16 dp padding on every side leaves 288 dp of height for the two rows.
    val colors = BeColorUsage.instance
    val typography = BeTypography.instance

    // The sheet takes 40% of the screen height
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height((LocalConfiguration.current.screenHeightDp * .4).dp)
            .background(colors.surface())
            .padding(16.dp)
    ) {
        // The camera row comes first, so it sits at the top. Because padding comes after clickable
        // in the chain, the 8 dp vertical padding is part of the touch target. Setting indication
        // to null means no ripple shows on tap, and remember keeps the same interaction source
        // across recompositions.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onOpenCameraClick
                )
                .padding(vertical = 8.dp)
        ) {
            Icon(
                painterResource(R.drawable.be_ics_picon_user_interface_camera24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = colors.iconPrimary()
            )

            // weight(1f) gives the label all the width the two icons leave free, which pushes the
            // chevron to the right edge. The -1 dp offset nudges the text up when drawn without
            // changing the space it takes up.
            Text(
                text = stringResource(R.string.take_photo),
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp),
                color = colors.textPrimary(),
                style = typography.body(),
            )

            // The trailing chevron uses the secondary icon tint, so it reads as a hint rather than
            // as the row's main symbol.
            Icon(
                painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = colors.iconSecondary()
            )
        }
        // The gallery row repeats the camera row's layout but has its own remembered interaction
        // source and calls onOpenGalleryClick instead.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onOpenGalleryClick
                )
                .padding(vertical = 8.dp)
        ) {
            Icon(
                painterResource(R.drawable.be_ics_picon_user_interface_albums24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = colors.iconPrimary()
            )

            // The layout matches the camera label, so the two rows line up.
            Text(
                text = stringResource(R.string.open_gallery),
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp),
                color = colors.textPrimary(),
                style = typography.body(),
            )

            Icon(
                painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = colors.iconSecondary()
            )
        }
    }
}

// This sheet reads the ui-kit's colours and type styles through one instance and getter calls.
private val BeColorUsage.instance: BeColorUsage get() = this
private val BeTypography.instance: BeTypography get() = this
private fun BeColorUsage.surface() = surface
private fun BeColorUsage.iconPrimary() = iconPrimary
private fun BeColorUsage.iconSecondary() = iconSecondary
private fun BeColorUsage.textPrimary() = textPrimary
private fun BeTypography.body() = body
