/*
 * A function object that dismisses the given dialog with dismissAllowingStateLoss.
 */
package xyz.be.delivery.ui.placing

import xyz.be.new_core_ui.components.dialog.BeDialog

object PlaceOrderDismissDialog: (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = dialog.dismissAllowingStateLoss()
}
