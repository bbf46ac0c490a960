/*
 * Holds a speed edit's outcome; message fields default to empty strings.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class EditSpeedResult(
    val isSuccess: Boolean,
    val successMessage: String = "",
    val errorTitle: String = "",
    val errorMessage: String = "",
)
