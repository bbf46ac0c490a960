/*
 * Shows a snackbar as a dialog fragment under a fixed tag, first dismissing any dialog already
 * held under that tag so only one is shown this way.
 */
package xyz.be.new_core_ui.components.snackbar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object BeSnackBar {

    fun show(
        fragmentManager: FragmentManager,
        uiState: SnackBarUiState,
        onActionButtonClick: (() -> Unit)? = null
    ) {
        val existingInstance = fragmentManager
            .findFragmentByTag("CustomSnackBarDialog") as? DialogFragment

        // The state-loss variants let this run even after the host has saved its state.
        existingInstance?.dismissAllowingStateLoss()

        val snackBarDialog = CustomSnackBarDialog()
        snackBarDialog.setUiState(uiState)
        snackBarDialog.setDismissListener(onActionButtonClick)

        fragmentManager
            .beginTransaction()
            .add(snackBarDialog, "CustomSnackBarDialog")
            .commitAllowingStateLoss()
    }
}
