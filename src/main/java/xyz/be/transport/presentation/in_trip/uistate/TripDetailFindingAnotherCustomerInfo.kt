/*
 * Immutable visibility flag with a status string and icon URL string.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailFindingAnotherCustomerInfo(
    val isShow: Boolean,
    val stackingStatus: String,
    val stackingIconUrl: String
)
