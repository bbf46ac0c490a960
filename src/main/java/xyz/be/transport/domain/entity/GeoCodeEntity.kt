/*
 * Immutable data classes that group a list of point records, a flag, an optional polygon and two
 * guideline strings; as data classes they compare by field values and offer copy().
 */
package xyz.be.transport.domain.entity

data class GeoCodeEntity(
    val poiEntities: List<PoiEntity>,
    val isInPolygon: Boolean,
    val poiPolygon: PoiPolygonEntity?,
    val guidelineImage: String,
    val guidelineText: String
) {
    /**
     * Each point stores its position as two Doubles, along with a distance, a walking flag and a
     * vehicle type list that may be empty.
     */
    data class PoiEntity(
        val formattedAddress: String,
        val displayName: String,
        val structuredMainText: String,
        val structuredSecondaryText: String,
        val label: String,
        val placeId: String,
        val latitude: Double,
        val longitude: Double,
        val type: String,
        val source: String,
        val distance: Double,
        val needToWalk: Boolean,
        val vehicleTypes: List<String>,
        val placeIdForTracking: String
    )

    /**
     * The outer class holds this as nullable, so a result may carry no polygon; coordinates keeps
     * the vertices in list order.
     */
    data class PoiPolygonEntity(
        val description: String,
        val structuredMainText: String,
        val structuredSecondaryText: String,
        val coordinates: List<PolygonLatLngEntity>
    ) {
        data class PolygonLatLngEntity(
            val latitude: Double, val longitude: Double
        )
    }
}
