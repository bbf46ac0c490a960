package xyz.be.transport.presentation.confirm_booking.uistate

/**
 * Holds state for displaying suggested locations.
 *
 * @property description Description text for the suggestions.
 * @property suggestLocations List of suggested location objects.
 */
data class FareSuggestLocationInfo(
    val description: String,
    val suggestLocations: List<SuggestLocation>
) {
    /**
     * Represents a single suggested location entry.
     *
     * @property placeId Identifier for the place.
     * @property latitude Latitude of the suggested location.
     * @property longitude Longitude of the suggested location.
     * @property addressName Short name/label for the location.
     * @property addressFull Full address string.
     * @property isNearest Whether this suggestion is the nearest one.
     * @property confirmText Label used in UI to confirm selection.
     */
    data class SuggestLocation(
        val placeId: String,
        val latitude: Double,
        val longitude: Double,
        val addressName: String,
        val addressFull: String,
        val isNearest: Boolean,
        val confirmText: String
    )
}
