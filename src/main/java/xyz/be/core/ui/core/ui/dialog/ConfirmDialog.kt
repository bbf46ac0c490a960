/*
 * Builds a text-only confirmation dialog with one primary button and shows it on the given
 * fragment manager under the tag "BeDialog". Tapping the primary button dismisses the dialog and
 * then runs the caller's block. The secondary handler only dismisses.
 */
package xyz.be.core.ui.core.ui.dialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

fun Context.showConfirmDialog(
    fragmentManager: FragmentManager,
    msg: String,
    okBtnLabel: String = getString(R.string.just_ok),
    cancelable: Boolean = true,
    block: () -> Unit = {}
) = BeDialog.create()
    .setUiState(
        DialogUiState(
            category = DialogCategory.TEXT,
            type = DialogType.SUBTITLE_ACTION,
            contentType = DialogContentType.SUB_TITLE,
            subtitle = msg,
            primaryButtonLabel = okBtnLabel,
            isCancelable = cancelable,
        )
    )
    .setOnPrimaryButtonClick {
        // The dialog is dismissed before block runs. Allowing state loss lets the dismiss go
        // through even after the host's state has been saved.
        it.dismissAllowingStateLoss()
        block()
    }
    .setOnSecondaryButtonClick {
        it.dismissAllowingStateLoss()
    }.show(fragmentManager, "BeDialog")
