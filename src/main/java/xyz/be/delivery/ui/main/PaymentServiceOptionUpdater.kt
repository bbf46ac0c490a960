/*
 * Triggered by payment option changes, it writes model.isCommitReady into the Boolean mediator, so
 * readiness follows the model's current state rather than the emitted option.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData
import xyz.be.model.user.wallet.newpayment.PaymentOption

internal class PaymentServiceOptionUpdater(private val mediatorLiveData: MediatorLiveData<Boolean>, private val model: PadBookingModel): (PaymentOption?) -> Unit {
    private fun updateValue(paymentOption: PaymentOption?) {
        this.mediatorLiveData.value = model.isCommitReady
    }
    override fun invoke(paymentOption: PaymentOption?) = updateValue(paymentOption)
}
