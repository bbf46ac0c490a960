/*
 * Holds a visibility flag, message text and banner duration in whole seconds.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailVehicleUpgradeInfo(
    val isShow: Boolean,
    val message: String,
    val bannerDurationSeconds: Int,
)
