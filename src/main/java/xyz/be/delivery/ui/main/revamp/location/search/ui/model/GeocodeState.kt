/*
 * Geocode outcome: success pairs the GeocodeEntity with a latitude and longitude, alongside error
 * and empty cases.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.domain.entity.GeocodeEntity

sealed class GeocodeState {
    data class Success(val data: GeocodeEntity, val lat:Double, val lng:Double) : GeocodeState()
    data class Error(val message: String) : GeocodeState()
    object Empty : GeocodeState()
}
