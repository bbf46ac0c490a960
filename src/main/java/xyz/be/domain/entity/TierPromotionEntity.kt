/*
 * Pairs a tier rank with an untyped list of promotions.
 */
package xyz.be.domain.entity

data class TierPromotionEntity(
    val tierRank: Int,
    val promotions: List<*>
)
