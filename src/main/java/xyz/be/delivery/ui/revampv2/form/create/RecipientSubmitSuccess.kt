/*
 * Turns a Success result holding a recipient form response into a SubmitRecipient event carrying
 * its data; when the data is null, nothing is emitted.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.RecipientCreateFormResponse
import xyz.be.model.Result

suspend fun EditDeliFormViewModel.recipientSubmitSuccess(
    result: Result<*>
) {
    ((result as Result.Success<*>).data as RecipientCreateFormResponse).let {
        val data = it.data
        data?.let { i ->
            recipientSubmitStateFlow.emit(RecipientSubmitState.SubmitRecipient(i))
        }
    }
}
