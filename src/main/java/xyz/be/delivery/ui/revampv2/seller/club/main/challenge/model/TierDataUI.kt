/*
 * Challenges belonging to one tier rank, matched against board tiers by tierRank.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

data class TierDataUI(
    val tierRank: Int,
    val challenges: MutableList<ChallengeEntityUI>
)
