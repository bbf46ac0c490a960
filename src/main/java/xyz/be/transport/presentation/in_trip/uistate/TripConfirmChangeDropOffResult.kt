/*
 * Result of confirming a drop-off change; the error message defaults to an empty string.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripConfirmChangeDropOffResult(
    val isSuccess: Boolean,
    val errorMessage: String = ""
)
