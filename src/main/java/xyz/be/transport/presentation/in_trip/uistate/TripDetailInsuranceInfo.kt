/*
 * Immutable insurance flag paired with a single title string value.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailInsuranceInfo(
    val isEnableInsurance: Boolean,
    val insuranceTitle: String
)
