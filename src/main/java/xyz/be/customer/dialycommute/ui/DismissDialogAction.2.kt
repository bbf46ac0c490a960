/*
 * Closes the given dialog with dismissAllowingStateLoss, for use as a click callback.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.new_core_ui.components.dialog.BeDialog

object DismissDialogAction : (BeDialog) -> Unit {
    override fun invoke(it: BeDialog) {
        it.dismissAllowingStateLoss()
    }
}
