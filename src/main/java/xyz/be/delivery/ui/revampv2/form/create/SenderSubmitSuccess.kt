/*
 * Turns a successful sender submission into a Submit event carrying the share link and share
 * content, with null values replaced by empty strings; null data emits nothing.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.SenderCreateFormResponse
import xyz.be.model.Result

suspend fun EditDeliFormViewModel.senderSubmitSuccess(result: Result<*>) {
    ((result as Result.Success<*>).data as SenderCreateFormResponse).let {
        val data = it.data
        data?.let { i ->
            formEvents.emit(CreateFormState.Submit(i.shareLink.orEmpty(), i.shareContent.orEmpty()))
        }
    }
}
