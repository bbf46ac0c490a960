/*
 * Adapts the fragment's onDialogDismissed call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class DialogDismissedCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onDialogDismissed() }
}
