/*
 * Dismisses the given BeDialog through dismissAllowingStateLoss, as a reusable (BeDialog) -> Unit
 * callback.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.new_core_ui.components.dialog.BeDialog

internal object DismissAction : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
