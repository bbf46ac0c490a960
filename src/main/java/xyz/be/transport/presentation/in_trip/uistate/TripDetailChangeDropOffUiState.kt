/*
 * Holds the display text for a drop-off change: titles, an optional refund message, the new
 * drop-off address, the payment method with its icon, and the final fare.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailChangeDropOffUiState(
    val title: String,
    val subTitle: String,
    val isShowRefundMessage: Boolean,
    val refundMessage: String,

    val dropOffAddressName: String,
    val dropOffAddress: String,
    val paymentMethodIconUrl: String,
    val paymentMethodIconRes: Int,
    val paymentMethod: String,
    val finalFare: String,
)
