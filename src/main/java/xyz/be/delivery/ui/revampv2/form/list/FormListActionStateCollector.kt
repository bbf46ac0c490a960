/*
 * Turns each action state emitted by the form list model into a side effect on the
 * DeliveryFormList fragment: navigation, text sharing, a snackbar or a delete confirmation dialog.
 * Every emitted value goes to handleActionState, which checks the state against each known case in
 * turn and acts on the first match. States that match no case are ignored. Every call goes through
 * formList, and requireActivity and requireContext throw when the fragment is detached, so
 * collection must only run while the fragment is attached.
 */
package xyz.be.delivery.ui.revampv2.form.list

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import unnamed.navigateSafelyWithDirections
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.trackBookDeliveryFormSelect
import xyz.be.delivery.ui.revampv2.form.trackCreateDeliveryFormSelect
import xyz.be.delivery.ui.revampv2.form.trackDeleteCompletedFormOpened
import xyz.be.delivery.ui.revampv2.form.trackEditFormOpened
import xyz.be.delivery.ui.revampv2.form.trackShareDeliveryForm
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState
import xyz.be.delivery.ui.revampv2.form.list.view.popupDeliFormActions
import xyz.be.delivery.ui.revampv2.form.list.view.popupDeliFormProcessActions

class FormListActionStateCollector(private val formList: DeliveryFormList) :
    FlowCollector<DeliFormListActionState> {
    /**
     * The flow calls this once per state, in emission order; the next state is not handled until
     * this call returns.
     */
    override suspend fun emit(value: DeliFormListActionState) {
        handleActionState(value)
    }

    private suspend fun handleActionState(actionState: DeliFormListActionState) {
        // Singleton states are compared with == and data-carrying states with is, and the branches
        // exclude each other, so one state triggers at most one action.
        if (actionState == DeliFormListActionState.Create) {
            formList.deliveryTracking.trackCreateDeliveryFormSelect(
                formList.getString(R.string.action_bar_create_form)
            )
            formList.navigateSafelyWithDirections(DeliveryFormListDirections.actionToDeliFormDetail())
        } else if (actionState is DeliFormListActionState.Submit) {
            formList.deliveryTracking.trackShareDeliveryForm(
                formList.getString(R.string.pad_sharing_order)
            )
            formList.shareLink(actionState.link, actionState.content)
        } else if (actionState is DeliFormListActionState.BookNow) {
            // The booking model is reset before navigating, so the main screen finds it already
            // prepared for a new order along with the form id set on the directions.
            formList.padBookingModel.resetForNewOrder()
            Log.v("delivery_form_detail_idXXX", "BookNow ${actionState.deliveryFormDetailId}")
            formList.deliveryTracking.trackBookDeliveryFormSelect(
                formList.getString(R.string.text_saved_draft_order_book)
            )
            formList.navigateSafelyWithDirections(
                DeliveryFormListDirections.actionToMainFragment("").setDeliFormId(
                    actionState.deliveryFormDetailId
                )
            )
        } else if (actionState == DeliFormListActionState.CreateFail) {
            formList.requireActivity().showSnackBar(
                formList.getString(R.string.text_limit_deli_form_template)
            )
        } else if (actionState is DeliFormListActionState.DeleteFormFail) {
            // Failure states carry their own message text and pass false as the second snackbar
            // argument, while success and limit messages come from string resources with the
            // default.
            formList.requireActivity().showSnackBar(actionState.message, false)
        } else if (actionState is DeliFormListActionState.DeleteFormProcessFail) {
            formList.requireActivity().showSnackBar(actionState.message, false)
        } else if (actionState == DeliFormListActionState.DeleteFormProcessSuccess) {
            formList.requireActivity().showSnackBar(
                formList.getString(R.string.toast_delete_form_process_sucess)
            )
        } else if (actionState == DeliFormListActionState.DeleteFormSuccess) {
            formList.requireActivity().showSnackBar(
                formList.getString(R.string.toast_delete_form_sucess)
            )
        } else if (actionState is DeliFormListActionState.AskForDeleteForm) {
            // The fragment builds the yes callback from this state; nothing is deleted here, only
            // when the user confirms.
            popupDeliFormActions(
                fragmentManager = formList.childFragmentManager,
                context = formList.requireContext(),
                onDelete = { confirmDeleteForm(formList, actionState, it) }
            )
        } else if (actionState is DeliFormListActionState.AskForDeleteFormProcess) {
            // Unlike plain form deletion, opening the process-delete dialog is recorded before the
            // dialog is shown.
            formList.deliveryTracking.trackDeleteCompletedFormOpened()
            popupDeliFormProcessActions(
                fragmentManager = formList.childFragmentManager,
                context = formList.requireContext(),
                onDelete = { confirmDeleteFormProcess(formList, actionState, it) }
            )
        } else if (actionState is DeliFormListActionState.EditForm) {
            formList.deliveryTracking.trackEditFormOpened()
            // Editing uses the same detail destination as Create and differs only in the form id
            // set on the directions.
            formList.navigateSafelyWithDirections(
                DeliveryFormListDirections.actionToDeliFormDetail().setFormId(actionState.id)
            )
        }
    }
}
