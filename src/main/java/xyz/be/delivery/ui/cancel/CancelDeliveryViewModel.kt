/*
 * Holds the state of a delivery cancellation for the in-trip screen, which finishes with a manual
 * re-order once the state turns to SUCCESS_CANCEL.
 */
package xyz.be.delivery.ui.cancel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.repository.BeGeneralRepository

class CancelDeliveryViewModel(
    private val apiRepository: ApiServiceRepository,
    private val generalRepository: BeGeneralRepository,
) : ViewModel() {

    private val _cancelState = MutableLiveData<StateView>()
    val cancelState: LiveData<StateView> = _cancelState
}
