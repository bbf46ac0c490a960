/*
 * Dialog callback that just dismisses the dialog through dismissAllowingStateLoss.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.new_core_ui.components.dialog.BeDialog

object DismissDialog : (BeDialog) -> Unit by BeDialog::dismissAllowingStateLoss
