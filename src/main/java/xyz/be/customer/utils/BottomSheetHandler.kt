/*
 * Shows BeBottomSheet instances through DialogFragmentHandler's name-keyed registry and removes
 * them by name, dismissing a sheet only while it still acts as a dialog.
 */
package xyz.be.customer.utils

import androidx.fragment.app.FragmentManager
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet

class BottomSheetHandler : DialogFragmentHandler<BeBottomSheet>() {
    override fun dismiss(name: String) {
        // dismissAllowingStateLoss lets this run after the host state is saved without throwing.
        if (this@BottomSheetHandler.dialogs[name]?.showsDialog == true) {
            this@BottomSheetHandler.dialogs[name]?.dismissAllowingStateLoss()
        }
        this@BottomSheetHandler.dialogs.remove(name)
    }

    override fun show(
        dialog: BeBottomSheet,
        fragmentManager: FragmentManager,
        name: String
    ) {
        dialog.show(fragmentManager, name)
    }
}
