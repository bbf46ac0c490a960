/*
 * Collects change-destination states. Errors are shown, and on success the change sheet is hidden
 * and a confirmation dialog opens. The answer to that dialog decides the next step.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.changedest.showChangeDestError
import xyz.be.delivery.ui.changedest.changeDestResultConfirm
import xyz.be.delivery.ui.placing.model.ChangeDestState

suspend fun PlaceOrderActivity.observeChangeDestState(): Nothing = deliveryViewModel.dropOffFlow.collect { state ->
    when (state) {
        is ChangeDestState.Error -> showChangeDestError(state.message, state.title)
        ChangeDestState.Loading -> Unit
        is ChangeDestState.Success -> {
            // Hidden rather than dismissed, so that the restore call below can bring the sheet
            // back.
            changeDestHandler.hide()
            changeDestResultConfirm(state.data) {
                // On confirm, the change is confirmed in the view model and the sheet is shown
                // again. On decline, the earlier sheet is restored.
                if (it) {
                    deliveryViewModel.submitChangeDropOff()
                    changeDestHandler.show(this)
                } else {
                    changeDestHandler.restore(this)
                }
            }
        }
        else -> Unit
    }
}
