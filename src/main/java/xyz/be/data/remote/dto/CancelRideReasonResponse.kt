/*
 * Models a list of cancel reasons plus shared warning text, icon, button color and fee; all fields
 * are nullable, including the list itself.
 */
package xyz.be.data.remote.dto

data class CancelRideReasonResponse(
    val reasons: List<CancelRideReason>?,
    val warningMessage: String?,
    val warningDescription: String?,
    val warningIconUrl: String?,
    val popupButtonTextColor: String?,
    val warningAdditionalFee: String?
) {
    /**
     * Each reason carries its own popup texts, a threshold flag, a disable flag and a list of
     * suggested alternative reasons.
     */
    data class CancelRideReason(
        val group: String?,
        val message: String?,
        val reachThreshold: Boolean?,
        val popupMessage: String?,
        val reason: String?,
        val popupTitle: String?,
        val popupButtonText: String?,
        val popupCancelText: String?,
        val popupBackgroundUrl: String?,
        val suggestOtherReasons: List<Any>?,
        val shouldDisablePopup: Boolean?
    )
}
