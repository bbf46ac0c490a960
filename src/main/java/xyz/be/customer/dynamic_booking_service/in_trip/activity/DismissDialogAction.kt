package xyz.be.customer.dynamic_booking_service.in_trip.activity

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Shared callback that dismisses any given dialog with dismissAllowingStateLoss, which also works
 * after the activity's state is saved.
 */
internal object DismissDialogAction : Function1<BeDialog, Unit> {
    override fun invoke(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
