/*
 * Wraps the fragment's promotions click handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FarePromotionsClickAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onPromotionsClick()
    }
}
