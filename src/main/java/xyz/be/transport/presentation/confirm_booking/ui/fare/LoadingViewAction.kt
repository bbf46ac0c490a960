/*
 * Provides a no-argument callback whose invoke does nothing when called.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

internal object LoadingViewAction : () -> Unit {
    override fun invoke() {
    }
}
