/*
 * Groups an integer flag with a title and message, all three required and non-null.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

data class BookingError(
    val flag: Int,
    val title: String,
    val message: String,
)
