/*
 * Latitude and longitude pair; both default to 0.0 but still accept null.
 */
package xyz.be.domain.entity

data class GeoLocationEntity(
    val lat: Double? = 0.0,
    val lng: Double? = 0.0

)
