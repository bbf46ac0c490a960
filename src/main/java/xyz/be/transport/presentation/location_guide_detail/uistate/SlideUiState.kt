/*
 * One guide slide: an image string paired with its caption text.
 */
package xyz.be.transport.presentation.location_guide_detail.uistate

data class SlideUiState(
    val image: String,
    val text: String,
)
