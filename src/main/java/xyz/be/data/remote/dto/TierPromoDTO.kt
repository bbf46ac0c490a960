/*
 * Pairs a tier rank with its promotions; neither field here accepts null.
 */
package xyz.be.data.remote.dto

data class TierPromoDTO(
    val tierRank: Int,
    val promotions: List<PadPromotionDTO>
)
