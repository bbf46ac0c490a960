/*
 * Passes each received checked state unchanged to the fragment's onPromotionToggled method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class PromotionToggledCallback(private val fragment: FareFragment) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) { fragment.onPromotionToggled(checked) }
}
