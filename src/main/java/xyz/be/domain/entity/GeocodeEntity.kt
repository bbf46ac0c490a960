/*
 * Geocoding result with address text, a structured address and whether it lies inside a polygon.
 */
package xyz.be.domain.entity

data class GeocodeEntity(
	val addressFull: AddressFullEntity?,
	val address: String?,
	val inPolygon: Boolean?,
)
