/*
 * Models a place detail reply as nested nullable levels (result, then geometry, then location with
 * lat and lng), so readers must null-check each step.
 */
package xyz.be.data.remote.dto

data class PlaceDetailResponse(
    val result: ResultResponse?,
    val source: String?
) {
    data class ResultResponse(
        val formattedAddress: String?,
        val geometry: GeometryResponse?,
        val name: String?,
        val vehicleIds: List<*>?
    ) {
        data class GeometryResponse(
            val location: GeoLocationResponse?
        ) {
            data class GeoLocationResponse(
                val lat: Double?,
                val lng: Double?
            )
        }
    }
}
