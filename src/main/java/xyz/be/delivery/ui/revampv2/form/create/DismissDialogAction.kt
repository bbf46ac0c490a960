/*
 * Dismisses the given dialog with dismissAllowingStateLoss and serves as the warning dialog's
 * primary-button callback.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissDialogAction : Function1<BeDialog, Unit> {
    override fun invoke(dialog: BeDialog) = dialog.dismissAllowingStateLoss()
}
