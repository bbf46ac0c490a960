/*
 * Function object that, whenever a recipient count changes, sets the mediator LiveData to
 * model.computedStep; the count value itself is not read.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData

internal class PaidByRecipientCountUpdater(private val mediatorLiveData: MediatorLiveData<Int>, private val model: PadBookingModel): (Int?) -> Unit {
    private fun updateValue(recipientCount: Int?) {
        this.mediatorLiveData.value = model.computedStep
    }
    override fun invoke(recipientCount: Int?) = updateValue(recipientCount)
}
