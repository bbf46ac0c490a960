/*
 * Pulls latitude and longitude from a place-detail result, returning null unless both are present.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.mapping

import xyz.be.data.remote.dto.PlaceDetailResponse

fun PlaceDetailResponse.ResultResponse.toLatLngPair(): Pair<Double, Double>? {
    val lat = this.geometry?.location?.lat
    val lng = this.geometry?.location?.lng
    return if (lat != null && lng != null) lat to lng else null
}
