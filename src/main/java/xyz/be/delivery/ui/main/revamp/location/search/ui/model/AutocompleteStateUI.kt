/*
 * Mirrors AutocompleteState case for case; Success holds the rows of the suggestion list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed class AutocompleteStateUI {
    object Loading : AutocompleteStateUI()
    data class Error(val message: String) : AutocompleteStateUI()
    object Empty : AutocompleteStateUI()
    data class Success(val items: List<SuggestionUI>) : AutocompleteStateUI()
}
