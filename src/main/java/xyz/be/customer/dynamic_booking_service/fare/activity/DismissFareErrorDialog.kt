/*
 * A single shared object that dismisses whichever BeDialog it receives, using
 * dismissAllowingStateLoss.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

private object DismissFareErrorDialog : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog): Unit = dialog.dismissAllowingStateLoss()
}
