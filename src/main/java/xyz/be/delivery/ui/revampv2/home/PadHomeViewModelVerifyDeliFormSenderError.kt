/*
 * Expects an error-flag result and emits a validation error event with the response's error title,
 * content and image, each empty when missing.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.core.data.remote.response.deliform.RecipientVerifyFormResponse
import xyz.be.delivery.ui.revampv2.home.ui.event.ValidFormError
import xyz.be.model.Result

// region MARK: Deli Form Sender

internal suspend fun PadHomeViewModel.emitFormValidationError(result: Result<*>) {
    val errors = (result as Result.ErrorFlag<*>).data
        .let { it as RecipientVerifyFormResponse? }?.errors
    events.emit(ValidFormError(errors?.title.orEmpty(), errors?.content.orEmpty(), errors?.image.orEmpty()))
}

// endregion
