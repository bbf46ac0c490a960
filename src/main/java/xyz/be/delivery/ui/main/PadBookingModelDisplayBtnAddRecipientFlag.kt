/*
 * Returns an observer that ignores its Boolean input and sets data to isSubmitAllowed.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MediatorLiveData

private fun PadBookingModel.displayBtnAddRecipient(
    data: MediatorLiveData<Boolean>
): (Boolean?) -> Unit = {
    data.value = isSubmitAllowed
}
