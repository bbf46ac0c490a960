/*
 * Adapts the fragment's clearRouteDrawing call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class ClearRouteDrawingCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.clearRouteDrawing() }
}
