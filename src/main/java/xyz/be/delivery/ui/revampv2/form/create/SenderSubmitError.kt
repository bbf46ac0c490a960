/*
 * Emits the sender form's error message from an ErrorFlag result as SubmitSenderError; a null
 * response or a null or empty message emits nothing.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.SenderCreateFormResponse
import xyz.be.model.Result

suspend fun EditDeliFormViewModel.senderSubmitError(result: Result<*>) {
    val data = (result as Result.ErrorFlag<*>).data as SenderCreateFormResponse?
    data?.apply {
        val string = error.orEmpty()
        if (string.isNotEmpty()) formEvents.emit(CreateFormState.SubmitSenderError(string))
    }
}
