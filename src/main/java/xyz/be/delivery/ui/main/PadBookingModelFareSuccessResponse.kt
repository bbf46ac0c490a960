/*
 * Publishes a successful fare response to the model's flows in a fixed order: invoice status,
 * deferred error, fare success, gift configuration, then the repeated-invoice state.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.delay

import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.model.remote.response.FareData

internal suspend fun PadBookingModel.onFareLoaded(
    isPrimaryService: Boolean,
    data: FareData,
    allActiveConfig: List<SpecialServiceUIModel>
) {
    // The invoice status is emitted only for the primary service and only when the payment method
    // is not 18.
    if (isPrimaryService && paymentOptionState.value?.paymentMethod != 18) {
        addInvoiceStatus.emit(AddInvoiceStatus.Success(data.repeatedInvoice == true))
    }

    // After a 550 ms delay, a pending step is emitted once as an error event and then cleared.
    pendingStep?.also {
        delay(550)

        errorEvents.emit(true to it)
        pendingStep = null
    }

    fareState.emit(FareState.Success())

    giftConfigState.emit(
        if (allActiveConfig.isNotEmpty())
            GiftConfigStatus.Success(allActiveConfig)
        else
            GiftConfigStatus.None
    )

    addInvoiceFlow.emit(AddInvoiceStatus.Success(data.repeatedInvoice == true))
}
