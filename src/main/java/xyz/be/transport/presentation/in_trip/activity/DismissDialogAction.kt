/*
 * Stateless singleton callback that dismisses the given BeDialog through its
 * dismissAllowingStateLoss method.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissDialogAction : Function1<BeDialog, Unit> {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
