/*
 * Immutable visibility flag together with the pool trip note text.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverPriceUpdateInfo(
    val isShow: Boolean,
    val poolTripNote: String
)
