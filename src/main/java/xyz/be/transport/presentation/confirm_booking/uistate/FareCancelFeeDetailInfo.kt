/*
 * Immutable UI state for cancel-fee details: a description, a fee label and value, the affected
 * trips, and a confirm label.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareCancelFeeDetailInfo(
    val description: String,
    val cancelFeeLabel: String,
    val cancelFee: String,
    val cancelTrips: List<CancelTrip>,
    val confirmLabel: String,
) {
    /**
     * One entry per trip; every field is a plain string, so nothing here formats times or
     * addresses.
     */
    data class CancelTrip(
        val tripId: String,
        val cancelTime: String,
        val pickUpAddress: String,
        val dropOffAddress: String,
    )
}
