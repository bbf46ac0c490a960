/*
 * Returns an observer that ignores the service type it receives and copies the current
 * isSubmitAllowed into data.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData

import xyz.be.delivery.PadServiceType

private fun PadBookingModel.displayBtnAddRecipient(
    data: MediatorLiveData<Boolean>
): (type: PadServiceType?) -> Unit = {
    data.value = isSubmitAllowed
}
