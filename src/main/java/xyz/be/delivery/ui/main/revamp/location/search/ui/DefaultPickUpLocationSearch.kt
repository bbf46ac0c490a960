/*
 * Builds the pickup's default location search, first from the stored pickup entity and otherwise
 * from the stop's initial search state.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import com.google.android.gms.maps.model.LatLng
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInitModelState
import xyz.be.domain.entity.LocationSearchDataEntity

fun defaultPickUpLocationSearch(
    stopState: StopInitModelState,
    entities: List<LocationSearchDataEntity>,
): DefaultLocationSearch {
    val entityPickUp = entities.firstOrNull { it.isPickUp }
    // A latitude or longitude of exactly 0.0 is treated as no location, so (0.0, 103.8) counts as
    // missing and is not used.
    val locationSearch = if (entityPickUp != null && entityPickUp.isPickUp && entityPickUp.latitude != 0.0 && entityPickUp.longitude != 0.0) {
        DefaultLocationSearch.Search(
            LatLng(entityPickUp.latitude, entityPickUp.longitude)
        )
    } else if (entityPickUp == null && stopState is StopInitModelState.Search) {
        if (stopState.type.pickLat != 0.0 && stopState.type.pickLng != 0.0) {
            DefaultLocationSearch.Search(
                LatLng(stopState.type.pickLat, stopState.type.pickLng)
            )
        } else {
            DefaultLocationSearch.Empty
        }
    } else {
        DefaultLocationSearch.Empty
    }

    return locationSearch
}
