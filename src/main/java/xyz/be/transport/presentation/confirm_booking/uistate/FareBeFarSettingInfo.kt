/*
 * Holds the toggle state, round-trip choice, icon resource, labels and tooltip text for a fare's
 * BeFar setting.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareBeFarSettingInfo(
    val isEnable: Boolean,
    val isRoundTrip: Boolean,
    val settingIconRes: Int,
    val labelService: String,
    val labelWaitingTime: String,
    val tooltipContent: String,
)
