/*
 * Configures a graphics layer to blur its content with a 20-pixel radius on both axes.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope

private val ImageUploaderBlur: GraphicsLayerScope.() -> Unit = {
    renderEffect =
        BlurEffect(
            radiusX = 20f,
            radiusY = 20f,
        )
}
