/*
 * Takes a loaded form's details and hands them to the model to rebuild the form.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.data.remote.response.deliform.FormDetailResponse
import xyz.be.model.Result

// Loads the form data of a Result.Success from EditDeliFormViewModel.fetchInfoFromFormId
internal class FetchInfoFromFormIdEmitter(val result: Result<*>, val model: EditDeliFormViewModel) {
    /**
     * The result must be a Success holding a FormDetailResponse, or a cast throws; null inner data
     * leaves the model untouched.
     */
    suspend fun run() {
        ((result as Result.Success<*>).data as FormDetailResponse).data?.let { model.createFromDataOf(it) }
    }
}
