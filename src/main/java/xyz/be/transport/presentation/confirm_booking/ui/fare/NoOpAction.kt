/*
 * A singleton no-argument callback that does nothing when invoked.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        /* Intentionally do nothing */
    }
}
