/*
 * Pairs an integer flag with a message for a failed fare calculation.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class CalculateFareError(val flag: Int, val message: String)
