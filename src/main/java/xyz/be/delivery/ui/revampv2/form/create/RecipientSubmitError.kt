/*
 * Emits the recipient form's errors from an ErrorFlag result as a submit error; nothing is emitted
 * when the response or its errors are null.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.RecipientCreateFormResponse
import xyz.be.model.Result

suspend fun EditDeliFormViewModel.recipientSubmitError(result: Result<*>) {
    val data = (result as Result.ErrorFlag<*>).data as RecipientCreateFormResponse?
    data?.recipientError?.let {
        recipientSubmitStateFlow.emit(RecipientSubmitState.SubmitRecipientError(it))
    }
}
