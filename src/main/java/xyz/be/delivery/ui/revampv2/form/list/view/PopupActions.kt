/*
 * Confirmation dialogs for deleting a form, a form process or a favourite. Each function builds a
 * BeDialog with a non-cancelable two-action text layout, shows it through the given
 * FragmentManager and reports the choice through onDelete. The primary button reports true and the
 * secondary reports false; in both cases the dialog is dismissed first. Callers must pass a
 * Context that can resolve the string resources.
 */
package xyz.be.delivery.ui.revampv2.form.list.view

import android.content.Context
import androidx.fragment.app.FragmentManager
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Asks whether to delete a form. onDelete runs once per button press, with true meaning the user
 * confirmed.
 */
fun popupDeliFormActions(fragmentManager: FragmentManager, context: Context, onDelete: (isOke: Boolean) -> Unit) {

    BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT,
                type = DialogType.TITLE_2_ACTION,
                title = context.getString(R.string.text_confirm_delete_form_title),
                subtitle = context.getString(R.string.text_confrim_delete_form_message),
                primaryButtonLabel = context.getString(R.string.text_confrim_delete_form_positive),
                secondaryButtonLabel = context.getString(R.string.text_confrim_delete_form_negative),
                isCancelable = false
            )
        )
        .setOnPrimaryButtonClick {
            // Dismissing with state loss allowed avoids an exception if the host's state was
            // already saved. The dialog is closed before onDelete runs, so any screen update the
            // callback makes happens after it is gone.
            it.dismissAllowingStateLoss()
            onDelete(true)
        }
        .setOnSecondaryButtonClick {
            it.dismissAllowingStateLoss()
            // A false result lets the caller handle a declined deletion as well as a confirmed
            // one.
            onDelete(false)
        }
        .show(fragmentManager, "popupDeliFormActions")
}

/**
 * Same flow as the form dialog, but with a process-specific title and message. It reuses the form
 * dialog's button labels.
 */
fun popupDeliFormProcessActions(fragmentManager: FragmentManager, context: Context, onDelete: (isOke: Boolean) -> Unit) {
    BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT,
                type = DialogType.TITLE_2_ACTION,
                title = context.getString(R.string.text_confirm_delete_form_process_title),
                subtitle = context.getString(R.string.text_confrim_delete_form_process_message),
                primaryButtonLabel = context.getString(R.string.text_confrim_delete_form_positive),
                secondaryButtonLabel = context.getString(R.string.text_confrim_delete_form_negative),
                isCancelable = false
            )
        )
        .setOnPrimaryButtonClick {
            it.dismissAllowingStateLoss()
            onDelete(true)
        }
        .setOnSecondaryButtonClick {
            it.dismissAllowingStateLoss()
            onDelete(false)
        }
        .show(fragmentManager, "popupDeliFormProcessActions")
}

/**
 * Asks whether to delete a favourite, with its own title, message and button labels.
 */
fun popupFavActions(fragmentManager: FragmentManager, context: Context, onDelete: (isOke: Boolean) -> Unit) {
    BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT,
                type = DialogType.TITLE_2_ACTION,
                title = context.getString(R.string.text_confirm_delete_fav_title),
                subtitle = context.getString(R.string.text_confrim_delete_fav_message),
                primaryButtonLabel = context.getString(R.string.text_confrim_delete_fav_positive),
                secondaryButtonLabel = context.getString(R.string.text_confrim_delete_fav_negative),
                isCancelable = false
            )
        )
        .setOnPrimaryButtonClick {
            it.dismissAllowingStateLoss()
            // True here confirms removal of the favourite.
            onDelete(true)
        }
        .setOnSecondaryButtonClick {
            it.dismissAllowingStateLoss()
            onDelete(false)
        }
        .show(fragmentManager, "popupDeliFormActions")
}
