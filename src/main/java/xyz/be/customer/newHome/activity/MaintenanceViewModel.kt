/*
 * Runs a backend request on an IO coroutine and reports only whether it succeeded, as one-shot
 * Once events that MaintenanceActivity observes.
 */
package xyz.be.customer.newHome.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Once
import xyz.be.utils.Result

class MaintenanceViewModel(private val beGeneralRepository: BeGeneralRepository) : ViewModel() {

    private val _successEvent = MutableLiveData<Once<Unit>>()
    val successEvent: LiveData<Once<Unit>> get() = _successEvent

    private val _errorEvent = MutableLiveData<Once<Unit>>()
    val errorEvent: LiveData<Once<Unit>> get() = _errorEvent

    /**
     * Checks system health.
     * Success event = backend is healthy.
     * Error event = still in maintenance.
     */
    fun checkSystemHealth() {
        launchIoInViewModel {
            // The returned locations are discarded; only Success versus Error matters. postValue
            // is used because this runs off the main thread.
            val result = beGeneralRepository.getFavouriteLocations()

            when (result) {
                is Result.Success -> {
                    _successEvent.postValue(Once(Unit))
                }
                is Result.Error -> {
                    _errorEvent.postValue(Once(Unit))
                }
            }
        }
    }
}
