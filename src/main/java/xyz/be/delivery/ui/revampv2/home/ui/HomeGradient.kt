/*
 * Colour stops of the home screen's top gradient: a tint that tells the page state (green while
 * an order is on its way, red after a load error, the brand yellow otherwise) fading into white.
 */
package xyz.be.delivery.ui.revampv2.home.ui

import androidx.compose.ui.graphics.Color
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus
import xyz.be.new_core_ui.foundation.color.BeColorScheme

fun gradientColorStops(status: PageStatus): Array<Pair<Float, Color>> {
    val tint = when (status) {
        PageStatus.ON_GOING -> BeColorScheme.green1
        PageStatus.ERROR -> BeColorScheme.red1
        PageStatus.DEFAULT, PageStatus.LOADING -> BeColorScheme.yellow2
    }
    return arrayOf(0f to tint, 1f to Color.White)
}
