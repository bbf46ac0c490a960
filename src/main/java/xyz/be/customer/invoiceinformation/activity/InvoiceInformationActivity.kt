/*
 * Draws a full-screen loading overlay: a box tinted with the overlay background color, with a
 * fixed-size progress spinner in its center.
 */
package xyz.be.customer.invoiceinformation.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Private, so only code in this file can use it, and it takes no state, so callers show or hide it
 * by including it in composition or leaving it out.
 */
@Composable
private fun LoadingView() {
    // fillMaxSize comes first, so both the tint and the click handler cover the whole area, and
    // indication null stops a ripple from showing on absorbed taps.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.overlayBackground())
            // Swallows clicks so the content underneath can't be touched while loading
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { }),
    ) {
        // The spinner is indeterminate because no progress value is passed; it is 40 by 40 dp with
        // a 4 dp stroke.
        CircularProgressIndicator(modifier = Modifier.width(40.dp).height(40.dp), color = BeColorScheme.loadingIndicator(), strokeWidth = 4.dp)
    }
}
