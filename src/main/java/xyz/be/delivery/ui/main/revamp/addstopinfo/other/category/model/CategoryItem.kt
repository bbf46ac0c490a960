/*
 * Immutable chip entry pairing an id and label with a selection flag.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable so the chips can travel in the other-category sheet's arguments.
@Parcelize
data class CategoryItem(
    val id: String,
    val name: String,
    val isSelected: Boolean = false,
) : Parcelable
