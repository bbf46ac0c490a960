/*
 * Groups the fare screen's display strings with its location and input details in one immutable
 * value; every field lacks a default, so all must be supplied together.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FareContent(
    val title: String,
    val description: String,
    val stepInputText: String,
    val stepConfirmText: String,
    val btnText: String,
    val infoText: String,
    val informMessageContent: String,
    val informText: String,
    val informNoteText: String,
    val locationInfo: FareLocationInfo,
    val inputInfo : FareInputInfo,
)
