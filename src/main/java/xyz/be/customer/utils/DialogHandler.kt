/*
 * Applies the same name-keyed show and dismiss logic as BottomSheetHandler, here for BeDialog.
 */
package xyz.be.customer.utils

import androidx.fragment.app.FragmentManager
import xyz.be.new_core_ui.components.dialog.BeDialog

class DialogHandler : DialogFragmentHandler<BeDialog>() {
    override fun dismiss(name: String) {
        if (dialogs[name]?.showsDialog == true) {
            dialogs[name]?.dismissAllowingStateLoss()
        }
        // The entry is removed even when the dialog was not showing, so a later show starts from
        // an empty slot.
        dialogs.remove(name)
    }

    override fun show(
        dialog: BeDialog,
        fragmentManager: FragmentManager,
        name: String
    ) {
        dialog.show(fragmentManager, name)
    }
}
