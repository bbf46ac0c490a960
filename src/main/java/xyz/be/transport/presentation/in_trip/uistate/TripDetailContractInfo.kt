/*
 * Holds whether the trip contract option is enabled, and its title.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailContractInfo(
    val isEnableContract: Boolean,
    val contractTitle: String,
)
