/*
 * Like the recipient count updater, but triggered by payment option changes: each change writes
 * model.computedStep into the mediator. LiveData's setValue must be called on the main thread.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData
import xyz.be.model.user.wallet.newpayment.PaymentOption

internal class PaidByRecipientOptionUpdater(private val mediatorLiveData: MediatorLiveData<Int>, private val model: PadBookingModel): (PaymentOption?) -> Unit {
    private fun updateValue(paymentOption: PaymentOption?) {
        this.mediatorLiveData.value = model.computedStep
    }
    override fun invoke(paymentOption: PaymentOption?) = updateValue(paymentOption)
}
