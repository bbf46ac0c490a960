/*
 * Draws a 24 by 24 right-chevron image pinned to the end edge, centred vertically, of the
 * enclosing Box.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R

object ChevronRightLambda {

    /**
     * As a BoxScope extension it can only be called inside a Box, which provides Modifier.align.
     */
    @Composable
    fun BoxScope.drawChevron() {
        beImage(
            modifier = Modifier.align(Alignment.CenterEnd),
            resId = R.drawable.be_ics_picon_arrows_chevron_right24,
            width = 24,
            height = 24
        )
    }
}
