/*
 * Dialog callback that cancels the placed order when an order id exists, then always dismisses the
 * dialog, even when there is no id.
 */
package xyz.be.delivery.ui.main

import xyz.be.new_core_ui.components.dialog.BeDialog

internal class ConfirmSelectionAction(private val fragment: MainFragment) :
    (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) {
        confirmSelection(dialog)
    }

    private fun confirmSelection(dialog: BeDialog) {
        fragment.padBooking.orderIdData?.let {
            fragment.requestRide.cancelOrder(it.toInt())
        }
        dialog.dismissAllowingStateLoss()
    }

}
