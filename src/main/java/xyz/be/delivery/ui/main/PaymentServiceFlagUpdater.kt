/*
 * Triggered by a Boolean flag change, it writes model.isCommitReady into the mediator; the flag's
 * own value is not read.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData

internal class PaymentServiceFlagUpdater(private val mediatorLiveData: MediatorLiveData<Boolean>, private val model: PadBookingModel): (Boolean?) -> Unit {
    private fun updateValue(flag: Boolean?) {
        this.mediatorLiveData.value = model.isCommitReady
    }
    override fun invoke(flag: Boolean?) = updateValue(flag)
}
