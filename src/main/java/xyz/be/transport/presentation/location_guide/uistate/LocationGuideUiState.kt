/*
 * Screen state for the location guide: loading flag, title, description, guide cards and tracking
 * place id, all empty by default.
 */
package xyz.be.transport.presentation.location_guide.uistate

data class LocationGuideUiState(
    val isLoading: Boolean = false,
    val title: String = "",
    val description: String = "",
    val guides: List<GuideUiState> = emptyList(),
    val placeIdForTracking: String = "",
)
