/*
 * A callback that takes a String and forwards the message unchanged to the activity's
 * forwardToastMessage.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class ToastMessageAction(private val activity: InTripActivity) : (String) -> Unit {

    override fun invoke(message: String) {
        InTripActivity.forwardToastMessage(activity, message)
    }

}
