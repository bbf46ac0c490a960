package xyz.be.transport.presentation.in_trip.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Handler for the edit-speed confirm dialog that just closes the dialog.
 */
internal val EditSpeedDismiss: (BeDialog) -> Unit = { dialog ->
    dialog.dismissAllowingStateLoss()
}
