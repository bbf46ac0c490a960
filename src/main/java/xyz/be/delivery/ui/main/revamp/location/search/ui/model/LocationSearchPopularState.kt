/*
 * Load state for popular suggestions: loading, empty, an error message, or an untyped list with an
 * isPopularAddress flag.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed class LocationSearchPopularState {
    data class Success(val data: List<*>, val isPopularAddress: Boolean) : LocationSearchPopularState()
    data class Error(val message: String) : LocationSearchPopularState()
    object Loading : LocationSearchPopularState()
    object Empty : LocationSearchPopularState()
}
