/*
 * Wraps each diff-check result from the model in InfoStopBack and emits it into the delivery view
 * model's flow, suspending while that emit suspends.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.InfoStopBack

suspend fun collectInfoStopBacks(
    model: AddStopInfoModel,
    fragment: AddStopInfoFragment
) {
    model.diffCheckEvents.collect { event ->
        fragment.deliveryViewModel
            .getSecondaryEvents()
            .emit(InfoStopBack(event))
    }
}
