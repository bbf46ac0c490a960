/*
 * Closes a dialog, even if its host has already saved its state; usable as a click callback or
 * called directly.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.new_core_ui.components.dialog.BeDialog

object DismissDialogAction : (BeDialog) -> Unit {
    override fun invoke(it: BeDialog) {
        dismissDialog(it)
    }

    fun dismissDialog(it: BeDialog) {
        it.dismissAllowingStateLoss()
    }
}
