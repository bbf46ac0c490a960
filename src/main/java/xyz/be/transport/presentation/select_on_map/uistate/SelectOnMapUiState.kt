/*
 * Holds what the select-on-map screen shows: candidate places, whether the point is inside a
 * polygon area, that polygon if any, and guideline image and text. Instances are built from a
 * geocode result by toUiState.
 */
package xyz.be.transport.presentation.select_on_map.uistate

/**
 * poiItems may be empty, and poiPolygonItem is null when the source result has no polygon.
 */
data class SelectOnMapUiState(
    val poiItems: List<PoiItem>,
    val isInPolygon: Boolean,
    val poiPolygonItem: PoiPolygonItem?,
    val guidelineImage: String,
    val guidelineText: String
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
        val vehicleTypes: List<String>,
        val placeIdForTracking: String
    )

    data class PoiPolygonItem(
        val description: String,
        val structuredMainText: String,
        val structuredSecondaryText: String,
        val coordinates: List<PolygonLatLngItem>
    ) {
        /**
         * Polygon vertices, in the order the source coordinates list gives them.
         */
        data class PolygonLatLngItem(
            val latitude: Double,
            val longitude: Double
        )
    }
}
