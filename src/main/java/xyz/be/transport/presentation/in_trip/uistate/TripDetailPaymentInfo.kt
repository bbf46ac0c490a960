/*
 * Immutable payment texts, an Int icon resource, and a list of fares.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailPaymentInfo(
    val paymentTitle: String,
    val hasInvoice: Boolean,
    val invoiceMessage: String,
    val paidPaymentMessage: String,
    val paidPaymentIconUrl: String,
    val paidPaymentIconRes: Int,
    val finalFare: String,
    val fares: List<TripFare>
) {
    /**
     * Name and value of one fare line.
     */
    data class TripFare(
        val name: String,
        val value: String
    )
}
