/*
 * Holds the select-on-map screen state. It has candidate places with their address texts,
 * coordinates and travel details, whether the point lies inside a polygon, and that polygon's
 * outline.
 */
package xyz.be.delivery.ui.selectonmap.uistate

/**
 * Every field is non-null except poiPolygonItem, which is null when the response carried no
 * polygon.
 */
data class SelectOnMapUiState(
    val poiItems: List<PoiItem>,
    val isInPolygon: Boolean,
    val poiPolygonItem: PoiPolygonItem?
) {

    data class PoiItem(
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
        val vehicleTypes: List<String>
    )

    data class PoiPolygonItem(
        val description: String,
        val structuredMainText: String,
        val structuredSecondaryText: String,
        val coordinates: List<PolygonLatLngItem>
    ) {
        /**
         * One vertex of the outline; coordinates keeps vertices in the order received.
         */
        data class PolygonLatLngItem(
            val latitude: Double,
            val longitude: Double
        )
    }
}
