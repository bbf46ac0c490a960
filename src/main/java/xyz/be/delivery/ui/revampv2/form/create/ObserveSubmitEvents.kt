/*
 * Forwards each diff-to-back result, wrapped in InfoStopBack, to the delivery view model's stop-back
 * event stream.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.InfoStopBack

suspend fun EditDeliFormViewModel.observeSubmitEvents(screen: CreateDeliFormScreen) {
    comparisonEvents.collect {
        screen.deliveryViewModel.getSecondaryEvents().emit(InfoStopBack(it))
    }
}
