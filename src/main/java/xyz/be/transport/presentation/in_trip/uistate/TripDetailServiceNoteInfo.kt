/*
 * The service note of the trip; an empty text shows no note.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailServiceNoteInfo(
    val text: String
)
