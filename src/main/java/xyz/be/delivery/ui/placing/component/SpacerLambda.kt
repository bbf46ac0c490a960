/*
 * Draws a horizontal divider: a full-width 1dp line in the neutral icon colour, with 8dp of space
 * above and below.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

object SpacerLambda {

    /**
     * As an AnimatedVisibilityScope extension it can only be called inside AnimatedVisibility
     * content.
     */
    @Composable
    fun AnimatedVisibilityScope.spacer() {
        // Padding comes before height and background, so the outer 8dp bands stay uncoloured and
        // only the inner 1dp is painted, for 17dp in total.
        Spacer(
            Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    BeColorV3.iconColor.disabled
                )
        )
    }
}
