/*
 * Immutable domain model for a place lookup: an optional result carrying address, name, vehicle
 * ids and optional geometry, alongside a source string.
 */
package xyz.be.transport.domain.entity

data class PlaceDetailEntity(
    val result: ResultEntity?,
    val source: String
) {
    data class ResultEntity(
        val formattedAddress: String,
        val geometry: GeometryEntity?,
        val name: String,
        val vehicleIds: List<String>
    ) {
        data class GeometryEntity(
            val location: GeoLocationEntity?
        ) {
            /**
             * Coordinates are non-null here, but both geometry and location above are nullable.
             */
            data class GeoLocationEntity(
                val lat: Double,
                val lng: Double
            )
        }
    }
}
