/*
 * Resolves a reward's integer budget type to a RewardBudgetType once, on first use, and exposes
 * that type's icon and colors for display.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

import xyz.be.customer.datastructure.RewardBudgetType

data class RewardModel(
    val description: String?,
    val budgetType: Int?
) {

    /**
     * A null budgetType resolves to NO_DEFINE.
     */
    private val _resolvedBudgetType: Lazy<RewardBudgetType> = lazy {
        budgetType?.let { RewardBudgetType.fromInt(it) }
            ?: RewardBudgetType.NO_DEFINE
    }

    val resolvedBudgetType: RewardBudgetType by _resolvedBudgetType

    val descriptionOrEmpty: String
        get() = description.orEmpty()

    val iconRes: Int
        get() = resolvedBudgetType.icon

    val backgroundColor: Int
        get() = resolvedBudgetType.bgColor

    val borderColor2: Int
        get() = resolvedBudgetType.borderColor

    val textColor2: Int
        get() = resolvedBudgetType.textColor

    /**
     * Only voucher rewards get a voucher text color; every other type returns null.
     */
    val voucherTextColor: Int?
        get() = if (resolvedBudgetType == RewardBudgetType.VOUCHER_REWARD) textColor2 else null
}
