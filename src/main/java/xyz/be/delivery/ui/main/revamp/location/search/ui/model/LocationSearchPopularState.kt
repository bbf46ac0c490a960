/*
 * Load state for popular suggestions: loading, empty, an error message, or the list of popular
 * addresses with an isPopularAddress flag.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.domain.entity.PadPopularAddressEntity

sealed class LocationSearchPopularState {
    data class Success(val data: List<PadPopularAddressEntity>, val isPopularAddress: Boolean) : LocationSearchPopularState()
    data class Error(val message: String) : LocationSearchPopularState()
    object Loading : LocationSearchPopularState()
    object Empty : LocationSearchPopularState()
}
