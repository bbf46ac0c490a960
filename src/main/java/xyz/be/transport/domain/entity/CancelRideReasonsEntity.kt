/*
 * Plain immutable holders for ride-cancellation data: a list of reasons alongside warning text,
 * icon, button color and fee strings shared by the whole screen. Equality and copy come from the
 * data classes.
 */
package xyz.be.transport.domain.entity

data class CancelRideReasonsEntity(
    val reasons: List<ReasonEntity>,
    val warningMessage: String,
    val warningDescription: String,
    val warningIconUrl: String,
    val popupButtonTextColor: String,
    val warningAdditionalFee: String,
) {

    /**
     * Each reason carries its own popup texts and background, plus other reason strings to
     * suggest. The two Boolean flags are only stored here, and nothing in this file acts on them.
     */
    data class ReasonEntity(
        val group: String,
        val message: String,
        val reachThreshold: Boolean,
        val popupMessage: String,
        val reason: String,
        val popupTitle: String,
        val popupButtonText: String,
        val popupCancelText: String,
        val popupBackgroundUrl: String,
        val suggestOtherReasons: List<String>,
        val shouldDisablePopup: Boolean,
    )

}
