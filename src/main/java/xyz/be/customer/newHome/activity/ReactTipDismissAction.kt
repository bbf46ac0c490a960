/*
 * Dialog button callback that dismisses the dialog it was built with, allowing state loss, rather
 * than the dialog passed to invoke.
 */
package xyz.be.customer.newHome.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

class ReactTipDismissAction(dialog: BeDialog) : (BeDialog) -> Unit {

    private val dialog: BeDialog = dialog

    override fun invoke(it: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
