/*
 * Shows a warning dialog on the order-placing screen when a destination change fails. The caller's
 * title and message fill the dialog, with resource strings as fallbacks, and it is shown through
 * the activity's fragment manager.
 */
package xyz.be.delivery.ui.changedest

import xyz.be.customer.R
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * An empty title falls back to the default error title resource, while the message always goes
 * into the subtitle unchanged.
 */
fun PlaceOrderActivity.showChangeDestError(message: String, title: String) {
    // Close is disabled, so the single primary button is the only way out, and
    // dismissAllowingStateLoss lets it close even after the activity has saved its state.
    BeDialog.create()
        .setUiState(
            DialogUiState(
                category = DialogCategory.TEXT_ICON,
                type = DialogType.TITLE_ACTION,
                title = title.ifEmpty { getString(R.string.title_change_dest_error) },
                subtitle = message,
                primaryButtonLabel = getString(R.string.btn_change_dest_error),
                iconRes = R.drawable.be_ics_picon_userinterface_warning24,
                iconBackground = BeColorUsage.warningIconBackground,
                iconTint = BeColorScheme.warningIconColor,
                enableClose = false,
            )
        )
        .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
        .show(supportFragmentManager, "BeDialogChangeDestError")
}
