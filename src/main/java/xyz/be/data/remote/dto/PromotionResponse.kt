/*
 * Seller-club promotions, grouped by tier.
 */
package xyz.be.data.remote.dto

data class PromotionResponse(
    val promotions: List<TierPromoDTO>
)
