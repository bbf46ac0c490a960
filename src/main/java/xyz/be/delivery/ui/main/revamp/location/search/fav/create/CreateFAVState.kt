/*
 * Closed set of screen outcomes, so when-expressions over it are exhaustive; only
 * SubmitSenderError carries data, its message.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

sealed interface CreateFAVState {
    object UpdateSuccess : CreateFAVState
    data class SubmitSenderError(
        val message: String,
    ) : CreateFAVState
    object OpenLocationSearch : CreateFAVState
    object CreateSuccess : CreateFAVState
    object Delete : CreateFAVState
    object DeleteFAVSuccess : CreateFAVState
    /** A save or delete request has answered, so any waiting dialog closes. */
    object CloseDialog : CreateFAVState
}
