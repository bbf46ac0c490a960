/*
 * One stateless instance that closes the passed BeDialog through its dismissAllowingStateLoss
 * call.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

private object DismissTripErrorDialog : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog): Unit = dialog.dismissAllowingStateLoss()
}
