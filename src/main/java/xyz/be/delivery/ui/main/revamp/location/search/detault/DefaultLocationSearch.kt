/*
 * Readiness of a coordinate input: still loading, unavailable, or resolved to a LatLng the
 * suggestion search can use.
 */
package xyz.be.delivery.ui.main.revamp.location.search.detault

import com.google.android.gms.maps.model.LatLng

sealed interface DefaultLocationSearch {
    object Loading : DefaultLocationSearch
    object Empty : DefaultLocationSearch
    data class Search(val data: LatLng) : DefaultLocationSearch
}
