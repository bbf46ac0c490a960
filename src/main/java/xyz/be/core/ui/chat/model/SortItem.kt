/*
 * Sealed sort states: None, Loading, or Do carrying from and to Ints.
 */
package xyz.be.core.ui.chat.model

sealed interface SortItem {
    object None : SortItem
    data class Do(val from: Int, val to: Int) : SortItem
    object Loading : SortItem
}
