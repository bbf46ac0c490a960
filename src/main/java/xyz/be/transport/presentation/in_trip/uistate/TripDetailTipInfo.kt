/*
 * Immutable tip-prompt state with an enabled flag, title, icon URL, submit label and suggested
 * amounts; data-class equality lets old and new states be compared.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailTipInfo(
    val isTipEnable: Boolean,
    val tipTitle: String,
    val tipIconUrl: String,
    val tipSubmitButtonMessage: String,
    val tipSuggestions: List<Suggestion>
) {
    val tipEnable: Boolean get() = isTipEnable

    // The tip section shows while tipping is on (the server keeps its suggestions once the driver is tipped).
    val isShowTip: Boolean get() = isTipEnable

    /**
     * Each suggestion keeps its numeric amount beside ready-made display text, plus favorite
     * marking.
     */
    data class Suggestion(
        val id: Int,
        val amount: Int,
        val amountText: String,
        val isFavorite: Boolean,
        val favoriteIconUrl: String
    ) {
        val favorite: Boolean get() = isFavorite
    }
}
