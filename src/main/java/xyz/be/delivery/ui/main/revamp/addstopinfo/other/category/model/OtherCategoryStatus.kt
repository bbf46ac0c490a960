/*
 * Screen state: None before initialization, then Success carrying the chips still offered.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model

sealed class OtherCategoryStatus {
    data object None : OtherCategoryStatus()
    data class Success(
        val categories: List<CategoryItem>
    ) : OtherCategoryStatus()
}
