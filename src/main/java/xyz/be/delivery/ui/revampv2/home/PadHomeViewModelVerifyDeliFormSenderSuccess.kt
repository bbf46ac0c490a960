/*
 * Expects a successful verify response and emits an event opening the sender form with the given
 * key, plus the sender title, description and image, which are null when absent.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.core.data.remote.response.deliform.RecipientVerifyFormResponse
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenDeliFormSender
import xyz.be.model.Result

// region MARK: Deli Form Sender

internal suspend fun PadHomeViewModel.emitOpenDeliFormSender(result: Result<*>, afsk: String) {
    val successAuth = (result as Result.Success<*>).data
        .let { it as RecipientVerifyFormResponse }.data
    events.emit(OpenDeliFormSender(afsk, successAuth?.senderTitle, successAuth?.senderDesc, successAuth?.senderImage))
}

// endregion
