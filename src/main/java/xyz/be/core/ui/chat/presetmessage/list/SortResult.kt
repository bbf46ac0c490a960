/*
 * Outcomes of a sort; Loading is one shared object instance.
 */
package xyz.be.core.ui.chat.presetmessage.list

sealed interface SortResult {
    object Loading : SortResult
    data class Error(val message: String?) : SortResult
    data class Success(val count: Int) : SortResult
}
