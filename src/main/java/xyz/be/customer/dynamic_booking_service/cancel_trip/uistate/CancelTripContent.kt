/*
 * Holds cancel-screen texts and reason options, plus the chosen reason and extra text, which
 * change in place.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.uistate

data class CancelTripContent(
    val title: String,
    val description: String,
    val btnText: String,
    val othersReasonPlaceholder: String,
    val othersReasonLabel: String,
    val reasonList: List<Option>,
    var selectedReason: Option? = null,
    var reasonAdditionalText: String = ""
)
