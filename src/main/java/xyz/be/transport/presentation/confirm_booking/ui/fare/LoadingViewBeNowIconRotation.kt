/*
 * Graphics-layer block that turns the value from getProgressValue for the held float state into a
 * stepped rotationZ.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.floor

internal class LoadingViewBeNowIconRotation(
    private val state: State<Float>
) : Function1<GraphicsLayerScope, Unit> {

    /**
     * The state is read here at draw time; a value of 2.7 floors to 2, giving 90 degrees.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Rotates in whole 45-degree steps
        graphicsLayer.rotationZ = floor(getProgressValue(state)) * 45
    }
}
