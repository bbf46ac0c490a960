/*
 * Keeps the calling coroutine suspended for as long as the submit state flow stays active.
 */
package xyz.be.delivery.ui.revampv2.form.create

suspend fun CreateDeliFormScreen.observeSubmitState() {
    // Collects the flow without acting on its values
    formViewModel.submitStateFlow.collect {
    }
}
