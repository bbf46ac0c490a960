/*
 * Closes a dialog, even if its host has already saved its state.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissDialogAction {
    fun dismissDialog(it: BeDialog) {
        it.dismissAllowingStateLoss()
    }
}
