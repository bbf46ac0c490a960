/*
 * Shows a two-button insurance dialog whose body renders the given description as rich text. The
 * primary button only dismisses the dialog. The secondary button dismisses it, runs onCancel, then
 * logs the insurance removal for vehicleId.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

fun showPopUp(
  context: Fragment,
  cancelDescription: String,
  vehicleId: Int,
  onCancel: (() -> Unit)?,
) {
  BeDialog.create()
    .setUiState(
      DialogUiState(
        category = DialogCategory.TEXT,
        type = DialogType.TITLE_2_ACTION,
        contentType = DialogContentType.CUSTOM,
        title = context.getString(R.string.options_screen_insurance_dialog_title),
        primaryButtonLabel = context.getString(R.string.options_screen_insurance_dialog_btn_keep),
        secondaryButtonLabel = context.getString(R.string.options_screen_insurance_dialog_btn_cancel),
        enableClose = false,
      ),
    )
    .setOnPrimaryButtonClick { dialog -> dialog.dismissAllowingStateLoss() }
    .setOnSecondaryButtonClick { dialog ->
      dialog.dismissAllowingStateLoss()
      // onCancel runs before the removal event is tracked and is skipped when null.
      onCancel?.invoke()
      trackRemoveInsurance(vehicleId)
    }
    .setContent {
      BeRichText(
        content =
          BeRichTextModel(
            text = cancelDescription,
            style =
              BeTypography.body2
                .copy(
                  color = BeColorUsage.primaryTextColor,
                ),
          ),
        linkTextData = arrayListOf(),
      ) { }
    }
    .show(
      context.childFragmentManager,
      "BeDialog",
    )
  // Logged as soon as show is requested, whichever button is later pressed.
  trackPopupShown()
}
