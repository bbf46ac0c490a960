/*
 * Graphics-layer block that maps the value from getProgressValue for its float state onto a
 * stepped rotationZ.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.floor

internal class LoadingViewConfirmIconRotation(
    private val state: State<Float>
) : Function1<GraphicsLayerScope, Unit> {

    /**
     * Worked value: 0.9 floors to 0, so the angle stays at 0 degrees until the value reaches 1.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Rotates in whole 45-degree steps
        graphicsLayer.rotationZ = floor(getProgressValue(state)) * 45
    }
}
