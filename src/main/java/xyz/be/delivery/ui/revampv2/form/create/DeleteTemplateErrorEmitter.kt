/*
 * Turns a failed template deletion into a form event that carries the server's message, when the
 * server sent one.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.model.Result
import xyz.be.model.remote.response.BaseResponse

// Emits the server message of a Result.ErrorFlag from EditDeliFormViewModel.deleteTemplate, if there is one
internal class DeleteTemplateErrorEmitter(val result: Result<*>, val model: EditDeliFormViewModel) {
    suspend fun run() {
        // The result must be an ErrorFlag; any other Result makes this cast throw.
        val msg = ((result as Result.ErrorFlag<*>).data as BaseResponse?)?.message
        // A null or blank message emits nothing.
        if (!msg.isNullOrBlank()) model.formEvents.emit(CreateFormState.SubmitSenderError(msg))
    }
}
