/*
 * Holds an error's integer flag together with its title and message text.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class RequestTripError(
    val flag: Int,
    val title: String,
    val message: String
) {
    /** The response flag, under the name the screen reads it by. */
    val code: Int get() = flag
}
