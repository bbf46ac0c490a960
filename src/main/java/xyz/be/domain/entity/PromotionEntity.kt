/*
 * Seller-club promotions, grouped by tier.
 */
package xyz.be.domain.entity

data class PromotionEntity(
    val promotions: List<TierPromotionEntity>
)
