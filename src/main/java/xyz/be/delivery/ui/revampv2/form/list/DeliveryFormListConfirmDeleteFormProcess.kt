/*
 * Records the delete-completed-form choice with the same positive or negative labels used for
 * templates. It then passes that choice and the process data to deleteFormProcess.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState
import xyz.be.delivery.ui.revampv2.form.trackDeleteCompletedForm

internal fun confirmDeleteFormProcess(
    deliveryFormList: DeliveryFormList,
    state: DeliFormListActionState,
    result: Boolean,
) {
    deliveryFormList.deliveryTracking.trackDeleteCompletedForm(
        result, if (result) {
            deliveryFormList.getString(R.string.text_confrim_delete_form_positive)
        } else deliveryFormList.getString(R.string.text_confrim_delete_form_negative)
    )
    // Precondition: state must be AskForDeleteFormProcess, or the cast throws ClassCastException.
    deliveryFormList.deliveryFormListModel.onDelete((state as DeliFormListActionState.AskForDeleteFormProcess).data, result)
}
