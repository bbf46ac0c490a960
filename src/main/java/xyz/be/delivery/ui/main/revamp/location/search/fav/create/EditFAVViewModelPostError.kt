/*
 * Turns a failed result into a sender-error event, and emits nothing when the response, its
 * message or its text is missing or blank.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.model.Result
import xyz.be.model.remote.response.BaseResponse

internal suspend fun postErrorMessage(result: Result<*>, model: EditFAVViewModel) {
    // Any other Result subtype makes this cast throw.
    val result = result as Result.ErrorFlag<*>
    val base = result.data as BaseResponse?
    base?.message?.let {
        if (it.isNotBlank()) {
            model.createFavEvents.emit(CreateFAVState.SubmitSenderError(it))
        }
    }
}
