/*
 * Dialog callback that dismisses the dialog, allowing state loss, and then runs the given
 * callback.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.new_core_ui.components.dialog.BeDialog

internal class DismissAndInvokeAction(@JvmField val callback: () -> Unit) : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
        callback()
    }
}
