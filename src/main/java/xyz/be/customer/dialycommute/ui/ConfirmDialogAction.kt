/*
 * Handles the dialog's confirm button: it runs the caller's callback, asks the view model to
 * switch tabs, then closes the dialog.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.new_core_ui.components.dialog.BeDialog

internal class ConfirmDialogAction(
    private val onConfirmCallback: () -> Unit,
    private val model: PlansViewModel
) {
    fun onConfirm(it: BeDialog) {
        onConfirmCallback()
        model.mapPlanStatusToTab(2)
        it.dismissAllowingStateLoss()
    }
}
