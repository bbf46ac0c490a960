/*
 * A callback that takes a String id and passes it unchanged to the activity's forwardIdSelection.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class IdSelectionAction(private val activity: InTripActivity) : (String) -> Unit {

    override fun invoke(id: String) {
        InTripActivity.forwardIdSelection(activity, id)
    }

}
