/*
 * Stateless dialog callback that only dismisses the dialog, allowing state loss.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissAction : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
