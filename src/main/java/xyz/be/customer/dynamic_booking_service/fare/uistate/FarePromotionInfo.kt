/*
 * Carries separate promotion presence and validity flags alongside icon resources and display
 * text.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FarePromotionInfo(
    val hasPromotion: Boolean,
    val isPromotionValid: Boolean,
    val promotionIconRes: Int,
    val promotionText: String,
    val promotionIconActionRes: Int,
)
