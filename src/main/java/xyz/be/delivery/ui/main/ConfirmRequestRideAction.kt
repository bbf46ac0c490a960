/*
 * Dialog callback that dismisses the dialog first, then requests a ride for the placed order using
 * the index fixed at construction; it does nothing more when no order id exists.
 */
package xyz.be.delivery.ui.main

import xyz.be.new_core_ui.components.dialog.BeDialog

internal class ConfirmRequestRideAction(
    private val fragment: MainFragment,
    private val index: Int,
) :
    (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) {
        confirmRequestRide(dialog)
    }

    private fun confirmRequestRide(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
        fragment.padBooking.orderIdData?.let {
            fragment.requestRide.requestRide(it.toInt(), index)
        }
    }

}
