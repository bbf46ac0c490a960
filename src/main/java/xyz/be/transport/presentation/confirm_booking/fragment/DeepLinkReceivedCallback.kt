/*
 * Passes each received link string unchanged to the fragment's onDeepLinkReceived method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class DeepLinkReceivedCallback(private val fragment: FareFragment) : (String) -> Unit {
    override fun invoke(link: String) { fragment.onDeepLinkReceived(link) }
}
