/*
 * Holds the display data for one guide card: label, slides, place name, button texts and place
 * ids.
 */
package xyz.be.transport.presentation.location_guide.uistate

data class GuideUiState(
    val label: String,
    val placeId: String,
    val slides: List<SlideUiState>,
    val poiName: String,
    val viewDetailBtnText: String,
    val selectBtnText: String,
    val placeIdForTracking: String,
)
