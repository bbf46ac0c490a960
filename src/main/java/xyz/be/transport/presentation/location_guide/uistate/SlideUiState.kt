/*
 * Pairs an image string with its caption for one guide slide.
 */
package xyz.be.transport.presentation.location_guide.uistate

data class SlideUiState(
    val image: String,
    val text: String,
)
