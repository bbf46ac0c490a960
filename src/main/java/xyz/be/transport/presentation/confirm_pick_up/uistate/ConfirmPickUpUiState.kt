/*
 * Holds what the confirm-pick-up screen shows: candidate pickup points, whether the location lies
 * inside a polygon, that polygon's optional texts and outline, and a guideline image and text. All
 * types are immutable data with no logic, and toConfirmPickUpUiState fills them from a
 * GeoCodeEntity.
 */
package xyz.be.transport.presentation.confirm_pick_up.uistate

data class ConfirmPickUpUiState(
    val poiItems: List<PoiItem>,
    val isInPolygon: Boolean,
    val poiPolygonItem: PoiPolygonItem?,
    val guidelineImage: String,
    val guidelineText: String
) {
    /**
     * Empty strings in label, structuredMainText, structuredSecondaryText and displayName decide
     * which text the display helpers pick.
     */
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
         * Vertices keep the order of the entity's coordinates.
         */
        data class PolygonLatLngItem(
            val latitude: Double,
            val longitude: Double
        )
    }
}
