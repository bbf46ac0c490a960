/*
 * Each call writes the measured window position and size of the laid-out element into two shared
 * ref holders, so other code can read its latest bounds.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.toSize
import kotlin.jvm.internal.Ref

internal class FareVehiclePricesInfoTooltipListener(
    private val positionRef: Ref.ObjectRef<Offset>,
    private val sizeRef: Ref.ObjectRef<Size>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The position is window-relative rather than parent-relative.
        positionRef.element = coordinates.positionInWindow()
        sizeRef.element = coordinates.size.toSize()
    }
}
