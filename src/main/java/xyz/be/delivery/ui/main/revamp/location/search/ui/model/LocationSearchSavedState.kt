/*
 * Load state for the saved list: loading, empty, an error message, or the saved addresses.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.domain.entity.PadSavedAddressEntity

sealed class LocationSearchSavedState {
    data class Success(val data: List<PadSavedAddressEntity>) : LocationSearchSavedState()
    data class Error(val message: String) : LocationSearchSavedState()
    object Loading : LocationSearchSavedState()
    object Empty : LocationSearchSavedState()
}
