package xyz.be.delivery.ui.main

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Dialog callback that first dismisses the dialog, then opens the booking view at the index
 * captured when this callback was built.
 */
class DismissDialogAndShowBookingView(
    private val fragment: MainFragment,
    private val index: Int
) : Function1<BeDialog, Unit> {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
        // The first argument keeps its default value
        fragment.showBookingView(index = index)
    }
}
