/*
 * Wraps the fragment's promotions-cleared handler as a no-argument callback.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class FareOnPromotionsClearedAction(
    private val fragment: FareFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.onPromotionsCleared()
    }
}
