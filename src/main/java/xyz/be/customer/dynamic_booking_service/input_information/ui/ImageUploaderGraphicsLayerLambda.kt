/*
 * Applies a blur with a radius of 20 pixels on both axes to the layer it runs on.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Blurs the image uploader layer. */
internal object ImageUploaderGraphicsLayerLambda :
    Function1<GraphicsLayerScope, Unit> {
  override fun invoke(graphicsLayer: GraphicsLayerScope) {
    // Setting renderEffect blurs everything the layer draws.
    graphicsLayer.run { this.renderEffect = BlurEffect(20f, 20f) }
  }

}
