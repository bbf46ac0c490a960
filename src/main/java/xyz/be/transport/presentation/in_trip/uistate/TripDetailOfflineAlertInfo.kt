/*
 * Immutable visibility flag paired with the alert message string to show.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailOfflineAlertInfo(
    val isShow: Boolean,
    val message: String
)
