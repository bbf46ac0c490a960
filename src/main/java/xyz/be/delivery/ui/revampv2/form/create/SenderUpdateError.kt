/*
 * Handles a failed sender update the same way as a failed submit: a non-empty error message from
 * the response is emitted on formEvents as SubmitSenderError.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.SenderCreateFormResponse
import xyz.be.model.Result

suspend fun EditDeliFormViewModel.senderUpdateError(result: Result<*>) {
    val data = (result as Result.ErrorFlag<*>).data as SenderCreateFormResponse?
    data?.apply {
        val string = error.orEmpty()
        if (string.isNotEmpty()) formEvents.emit(CreateFormState.SubmitSenderError(string))
    }
}
