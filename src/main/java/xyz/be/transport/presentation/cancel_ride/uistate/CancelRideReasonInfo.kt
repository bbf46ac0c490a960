/*
 * Holds the reason list together with the user's mutable selection and extra text.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideReasonInfo(
    val reasons: List<Reason>? = null,
    var selectedReason: Reason? = null,
    var reasonAdditionalText: String = ""
) {
    data class Reason(
        val group: String,
        val message: String,
        val reason: String,
        val reachThreshold: Boolean,
        val popupMessage: String,
        val popupTitle: String,
        val popupButtonText: String,
        val popupCancelText: String,
        val popupBackgroundUrl: String,
        val suggestOtherReasons: List<String>,
        val shouldDisablePopup: Boolean
    )
}
