/*
 * Dialog callback that dismisses the dialog, allowing state loss, and only then runs the given
 * action.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.new_core_ui.components.dialog.BeDialog

class DismissAndRun(
    private val onDismiss: () -> Unit,
) : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
        onDismiss()
    }
}
