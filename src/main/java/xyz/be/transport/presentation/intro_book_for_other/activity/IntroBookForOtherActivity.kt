/*
 * Draws a full-screen loading overlay: a box that fills its parent, consumes taps and centers a 40
 * dp progress spinner in the app's progress color, so the screen beneath it stays blocked while it
 * is shown.
 */
package xyz.be.transport.presentation.intro_book_for_other.activity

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

@Composable
private fun LoadingView() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Swallows clicks without a ripple while loading
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {  }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Equal width and height keep the indicator round, and strokeWidth sets the ring to 4 dp
        // thick.
        CircularProgressIndicator(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp),
            color = BeColorScheme.progressColor(),
            strokeWidth = 4.dp
        )
    }
}
