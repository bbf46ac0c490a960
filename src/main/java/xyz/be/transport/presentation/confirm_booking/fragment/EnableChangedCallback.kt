/*
 * Passes each received Boolean flag unchanged to the fragment's onEnableChanged method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class EnableChangedCallback(private val fragment: FareFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) { fragment.onEnableChanged(enabled) }
}
