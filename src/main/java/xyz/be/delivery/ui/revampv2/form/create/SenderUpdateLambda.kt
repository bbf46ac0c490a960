/*
 * Signals a successful form update by emitting UpdateSuccess on the view model's formEvents.
 */
package xyz.be.delivery.ui.revampv2.form.create

private suspend fun EditDeliFormViewModel.senderUpdateLambda() {
    formEvents.emit(CreateFormState.UpdateSuccess)
}
