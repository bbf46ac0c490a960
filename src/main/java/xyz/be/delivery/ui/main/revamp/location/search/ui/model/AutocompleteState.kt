/*
 * Autocomplete outcome: loading, an error message, empty, or success carrying the suggestions.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.domain.entity.Suggestion

sealed class AutocompleteState {
    object Loading : AutocompleteState()
    data class Error(val message: String) : AutocompleteState()
    object Empty : AutocompleteState()
    data class Success(val items: List<Suggestion.Main>) : AutocompleteState()
}
