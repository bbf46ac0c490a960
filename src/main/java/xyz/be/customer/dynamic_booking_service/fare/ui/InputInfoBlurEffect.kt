/*
 * Graphics-layer block that blurs the layer's rendered content, setting its renderEffect to a
 * BlurEffect of 20 pixels on both axes.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope

private object InputInfoBlurEffect : (GraphicsLayerScope) -> Unit {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.renderEffect = BlurEffect(radiusX = 20f, radiusY = 20f)
    }
}
