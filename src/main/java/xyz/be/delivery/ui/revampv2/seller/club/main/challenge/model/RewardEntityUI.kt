/*
 * Display model of one reward: icon, text and its kind.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

data class RewardEntityUI(
    val iconUrl: String,
    val description: String,
    val rewardType: RewardType
)
