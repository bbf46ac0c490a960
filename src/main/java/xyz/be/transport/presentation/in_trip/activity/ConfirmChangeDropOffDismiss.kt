package xyz.be.transport.presentation.in_trip.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Handler for the change-drop-off confirm dialog that just closes the dialog.
 */
internal val ConfirmChangeDropOffDismiss: (BeDialog) -> Unit = { dialog ->
    dialog.dismissAllowingStateLoss()
}
