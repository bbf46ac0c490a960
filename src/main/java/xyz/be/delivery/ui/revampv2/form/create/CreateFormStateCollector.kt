/*
 * Turns each form event from the view model into an effect on the create-form screen: navigation
 * to the form list, a warning dialog, tracking calls or a delete confirmation. Submit, update and
 * delete results go to the list with navigation arguments describing the outcome. A close event is
 * tracked and navigates up only when navigation is allowed. A delete event opens a confirm dialog
 * whose answer goes to DeleteFormConfirmHandler, so deletion happens only after the user confirms.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector
import unnamed.canNavigate
import unnamed.navigateSafelyWithDirections
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.trackCloseDeliveryForm
import xyz.be.delivery.ui.revampv2.form.trackConfirmSendOrShareForm
import xyz.be.delivery.ui.revampv2.form.trackDeleteFormOpened
import xyz.be.delivery.ui.revampv2.form.trackSaveEditForm
import xyz.be.delivery.ui.revampv2.form.list.view.popupDeliFormActions
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

internal class CreateFormStateCollector(private val screen: CreateDeliFormScreen) :
    FlowCollector<CreateFormState> {

    override suspend fun emit(state: CreateFormState) {
        // States that carry data are matched by type, and the others are compared with ==. A state
        // that matches no branch is ignored.
        when {
            // Passes the created link and content to the list screen as navigation arguments.
            state is CreateFormState.Submit -> screen.navigateSafelyWithDirections(
                CreateDeliFormScreenDirections.actionDeliFormDetailToDeliFormList()
                    .setLinkCreate(state.link)
                    .setContentCreate(state.content)
            )
            // Shows a non-cancelable warning dialog with the error message, and its primary button
            // dismisses it.
            state is CreateFormState.SubmitSenderError -> BeDialog.create()
                .setUiState(
                    DialogUiState(
                        DialogCategory.TEXT,
                        DialogType.SUBTITLE_ACTION,
                        subtitle = state.message,
                        primaryButtonLabel = screen.getString(R.string.text_cancel_confirm_btn_2),
                        iconRes = R.drawable.be_ics_picon_userinterface_warning24,
                        iconTint = BeColorUsage.warningIconColor,
                        iconBackground = BeColorScheme.warningBackgroundColor,
                        isCancelable = false
                    )
                )
                .setOnPrimaryButtonClick(DismissDialogAction)
                .show(screen.getChildFragmentManager(), "BeDialog")
            // Tracks the close with the cancel-confirm button label and passes true when the state
            // is not expired.
            state is CreateFormState.Close -> {
                screen.tracking.trackCloseDeliveryForm(
                    screen.getString(R.string.text_cancel_confirm_btn_2), !state.expired
                )
                // Navigates up only when canNavigate allows it. Otherwise the close event is only
                // tracked.
                if (screen.canNavigate()) {
                    screen.findNavController().navigateUp()
                }
            }
            // Edited forms track a save. New forms track send or share, labelled by whether the
            // form is for a recipient.
            state is CreateFormState.TrackingSubmit -> if (state.edited) {
                screen.tracking.trackSaveEditForm(screen.getString(R.string.btn_save_preset))
            } else {
                screen.tracking.trackConfirmSendOrShareForm(
                    if (state.isRecipient) screen.getString(R.string.confirm_and_send_form)
                    else screen.getString(R.string.create_and_share_form),
                    state.isRecipient
                )
            }
            // Returns to the list with FormEditNumber.EDIT.id as the sender update argument.
            state == CreateFormState.UpdateSuccess -> screen.navigateSafelyWithDirections(
                CreateDeliFormScreenDirections.actionDeliFormDetailToDeliFormList()
                    .setSenderUpdate(FormEditNumber.EDIT.id)
            )
            // Tracks that the delete prompt opened, then shows the confirm dialog. The deletion
            // itself waits for DeleteFormConfirmHandler.
            state == CreateFormState.Delete -> {
                screen.tracking.trackDeleteFormOpened()
                popupDeliFormActions(
                    screen.getChildFragmentManager(),
                    screen.requireContext(),
                    DeleteFormConfirmHandler(screen)
                )
            }
            // Returns to the list with FormEditNumber.DELETE.id as the sender update argument.
            state == CreateFormState.DeleteFormSuccess -> screen.navigateSafelyWithDirections(
                CreateDeliFormScreenDirections.actionDeliFormDetailToDeliFormList()
                    .setSenderUpdate(FormEditNumber.DELETE.id)
            )
        }
    }
}
