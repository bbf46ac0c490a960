/*
 * Autocomplete outcome: loading, an error message, empty, or success carrying an untyped item
 * list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed class AutocompleteState {
    object Loading : AutocompleteState()
    data class Error(val message: String) : AutocompleteState()
    object Empty : AutocompleteState()
    data class Success(val items: List<*>) : AutocompleteState()
}
