/*
 * A callback that takes a String and forwards the message unchanged to the activity's
 * forwardErrorDisplay.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class ErrorDisplayAction(private val activity: InTripActivity) : (String) -> Unit {

    override fun invoke(message: String) {
        InTripActivity.forwardErrorDisplay(activity, message)
    }

}
