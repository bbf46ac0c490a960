/*
 * Turns a failed delete result into a SubmitSenderError event on createFavEvents.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.model.Result
import xyz.be.model.remote.response.BaseResponse

private suspend fun EditFAVViewModel.emitDeleteError(result: Result.ErrorFlag<BaseResponse?>) {
    (result.data?.message?.takeIf { it.isNotBlank() })?.let { message ->
        createFavEvents.emit(CreateFAVState.SubmitSenderError(message))
    }
}
