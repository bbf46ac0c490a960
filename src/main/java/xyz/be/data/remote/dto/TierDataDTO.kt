/*
 * Identifies a tier by id and rank, with a required list of untyped challenges.
 */
package xyz.be.data.remote.dto

data class TierDataDTO(
    val tierId: Int,
    val tierRank: Int,
    val challenges: List<Any?>
)
