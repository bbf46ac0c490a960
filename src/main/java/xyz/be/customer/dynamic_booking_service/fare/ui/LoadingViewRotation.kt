/*
 * A graphics-layer block that reads an animated float state and applies it as a stepped Z rotation
 * when the layer is drawn.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.floor

// Rotates the loading indicator in discrete 45-degree steps.
internal class LoadingViewRotation(private val state: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // floor drops the fraction, so 2.7 gives 2 × 45 = 90 degrees.
        graphicsLayer.rotationZ = floor(state.value).times(45f)
    }
}
