/*
 * Screen state that combines a loading flag, the shown guide and the select-button label.
 */
package xyz.be.transport.presentation.location_guide_detail.uistate

data class LocationGuideDetailUiState(
    val isLoading: Boolean = false,
    val guide: GuideUiState = GuideUiState(),
    val selectBtnText: String = "",
)
