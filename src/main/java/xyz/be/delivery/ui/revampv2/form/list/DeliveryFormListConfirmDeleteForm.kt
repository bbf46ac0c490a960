/*
 * Records the delete-form confirmation choice together with the positive or negative label string.
 * It then passes the same choice and the form data to deleteForm.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState
import xyz.be.delivery.ui.revampv2.form.trackDeleteFormConfirm

internal fun confirmDeleteForm(
    deliveryFormList: DeliveryFormList,
    state: DeliFormListActionState,
    result: Boolean,
) {
    deliveryFormList.deliveryTracking.trackDeleteFormConfirm(
        result, if (result) {
            deliveryFormList.getString(R.string.text_confrim_delete_form_positive)
        } else deliveryFormList.getString(R.string.text_confrim_delete_form_negative)
    )
    // Precondition: state must be AskForDeleteForm, or the cast throws ClassCastException.
    deliveryFormList.deliveryFormListModel.onDeleteTemplate((state as DeliFormListActionState.AskForDeleteForm).data, result)
}
