/*
 * Draws a full-width banner image with a round close button laid over its top-left corner; tapping
 * the close icon calls the caller's onCloseClick.
 */
package xyz.be.transport.presentation.intro_book_for_other.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
internal fun HeaderSection(onCloseClick: () -> Unit) {
    // Children stack in declaration order, so the button box declared after the image draws on top
    // of it.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.be_phr_booking_for_others),
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth()
        )
        // Padding comes before size and background, so the 32dp circle is offset 16dp from the
        // left and 16dp below the status bar inset, and the padded area stays unpainted.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .padding(
                    start = 16.dp,
                    top = 16.dp
                )
                .size(32.dp)
                .background(BeColorUsage.buttonBackground, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The click modifier follows the 16dp width and height, so only the centred 16dp icon
            // responds to taps, not the whole 32dp circle.
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close24),
                contentDescription = "",
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .align(Alignment.Center)
                    .clickableDebounce(onCloseClick),
                tint = BeColorUsage.closeIconTint
            )
        }
    }
}
