/*
 * Immutable chip entry pairing an id and label with a selection flag.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model

data class CategoryItem(
    val id: String,
    val name: String,
    val isSelected: Boolean = false,
)
