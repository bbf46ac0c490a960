/*
 * Reward kinds; BE_POINT comes from budgetType 1, everything else becomes VOUCHER.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

enum class RewardType {
    BE_POINT,
    VOUCHER
}
