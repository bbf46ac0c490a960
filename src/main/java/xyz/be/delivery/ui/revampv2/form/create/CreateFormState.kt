/*
 * Closed set of one-off outcomes for the create-form screen; subtypes without data are singletons,
 * and the rest compare by their fields.
 */
package xyz.be.delivery.ui.revampv2.form.create

sealed interface CreateFormState {

    object DeleteFormSuccess : CreateFormState

    data class Submit(
        val link: String,
        val content: String
    ) : CreateFormState

    data class SubmitSenderError(val message: String) : CreateFormState

    data class TrackingSubmit(
        val isRecipient: Boolean,
        val edited: Boolean
    ) : CreateFormState

    data class Close(val expired: Boolean) : CreateFormState

    object Delete : CreateFormState

    object UpdateSuccess : CreateFormState

}
