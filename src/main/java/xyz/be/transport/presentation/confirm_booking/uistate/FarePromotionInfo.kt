/*
 * Bundles promotion flags, display text and a count into one immutable value.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FarePromotionInfo (
    val hasPromotion: Boolean,
    val hasSubscription: Boolean,
    val isPromotionValid: Boolean,
    val promotionText: String,
    val promotionValidCount: Int
)
