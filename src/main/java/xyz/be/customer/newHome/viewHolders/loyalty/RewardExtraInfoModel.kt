/*
 * Optional action label and hex text color for a challenge card.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

data class RewardExtraInfoModel(
    val actionText: String?,
    val actionTextColor: String?
)
