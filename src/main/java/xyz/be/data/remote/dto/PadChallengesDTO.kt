/*
 * Seller-club challenges, grouped by tier.
 */
package xyz.be.data.remote.dto

data class PadChallengesDTO(
    val data: List<TierDataDTO>
)
