/*
 * Adapts the fragment's onPromotionClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class PromotionClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onPromotionClick() }
}
