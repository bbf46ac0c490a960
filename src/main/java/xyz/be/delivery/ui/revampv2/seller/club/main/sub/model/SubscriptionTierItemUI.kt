/*
 * Holds the subscriptions of one tier, matched to board tiers by rank.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub.model

data class SubscriptionTierItemUI(
    val rank: Int,
    val subscriptions: List<SubSellerClubUserUIModel>,
)
