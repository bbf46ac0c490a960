/*
 * A two-button confirmation dialog with a title and a message, shown on the given fragment
 * manager under the tag "BeDialog". Each button dismisses the dialog and then runs its handler.
 */
package xyz.be.core.ui.payment

import androidx.fragment.app.FragmentManager
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

fun showConfirmDialog(
    fragmentManager: FragmentManager,
    message: String,
    title: String,
    positiveText: String,
    negativeText: String,
    onPositive: () -> Unit,
    onNegative: () -> Unit
) = BeDialog.create()
    .setUiState(
        DialogUiState(
            category = DialogCategory.TEXT,
            type = DialogType.SUBTITLE_2_ACTION,
            contentType = DialogContentType.SUB_TITLE,
            title = title,
            subtitle = message,
            primaryButtonLabel = positiveText,
            secondaryButtonLabel = negativeText,
        )
    )
    .setOnPrimaryButtonClick {
        it.dismissAllowingStateLoss()
        onPositive()
    }
    .setOnSecondaryButtonClick {
        it.dismissAllowingStateLoss()
        onNegative()
    }
    .show(fragmentManager, "BeDialog")
