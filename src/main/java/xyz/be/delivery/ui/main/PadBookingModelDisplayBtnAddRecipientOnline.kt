/*
 * Returns an observer that discards the nullable Boolean it receives and writes isSubmitAllowed
 * into data.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData

private fun PadBookingModel.displayBtnAddRecipient(
    data: MediatorLiveData<Boolean>
): (isOnline: Boolean?) -> Unit = {
    data.value = isSubmitAllowed
}
