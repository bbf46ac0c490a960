/*
 * Load state for the saved list: loading, empty, an error message, or an untyped success list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed class LocationSearchSavedState {
    data class Success(val data: List<*>) : LocationSearchSavedState()
    data class Error(val message: String) : LocationSearchSavedState()
    object Loading : LocationSearchSavedState()
    object Empty : LocationSearchSavedState()
}
