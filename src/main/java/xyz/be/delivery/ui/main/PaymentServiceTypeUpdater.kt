/*
 * Function object that, on each service type change, recomputes commit readiness by writing
 * model.isCommitReady into the Boolean mediator; the emitted type is not read.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData
import xyz.be.delivery.PadServiceType

internal class PaymentServiceTypeUpdater(private val mediatorLiveData: MediatorLiveData<Boolean>, private val model: PadBookingModel): (PadServiceType?) -> Unit {
    private fun updateValue(serviceType: PadServiceType?) {
        this.mediatorLiveData.value = model.isCommitReady
    }
    override fun invoke(serviceType: PadServiceType?) = updateValue(serviceType)
}
