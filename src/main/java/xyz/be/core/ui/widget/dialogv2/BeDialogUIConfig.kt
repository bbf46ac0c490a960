/*
 * Carries two flags, hideSearch and hideLineHeaderBar, that configure the dialog's UI.
 */
package xyz.be.core.ui.widget.dialogv2

data class BeDialogUIConfig(
    val hideSearch: Boolean,
    val hideLineHeaderBar: Boolean
)
