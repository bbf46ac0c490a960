/*
 * One-off signals from the category screen: a chip pick, a dismiss request, or a confirmed
 * id-and-text result.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model

sealed class OtherCategoryEvent {
    data class CategorySelected(val category: CategoryItem) : OtherCategoryEvent()
    data object CloseScreen : OtherCategoryEvent()
    data class ConfirmSelection(val id: String, val value: String) : OtherCategoryEvent()
}
