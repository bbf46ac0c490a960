/*
 * Holds the first guide of a place: its ids, point-of-interest name and slides.
 */
package xyz.be.transport.presentation.location_guide_detail.uistate

data class GuideUiState(
    val placeId: String = "",
    val slides: List<SlideUiState> = emptyList(),
    val poiName: String = "",
    val placeIdForTracking: String = "",
)
