/*
 * Runs one repository call on an IO coroutine and reports it through two LiveData streams: a
 * loading flag set to true before the call and false after it, and a success event posted only
 * when the call returns Result.Success.
 */
package xyz.be.customer.biometrics

import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.utils.Once
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

@StabilityInferred(parameters = 0)
class BiometricsSuggestViewModel(private val generalRepository: BeGeneralRepository) : ViewModel() {
    private val loading = MutableLiveData<Once<Boolean>>()
    private val successEvent = MutableLiveData<Once<Unit>>()

    fun enableBiometrics() {
        launchIoInViewModel {
            loading.postEvent(true)
            when (generalRepository.setNotificationEnabled(true)) {
                is Result.Success -> {
                    successEvent.postEvent(Unit)
                }
                is Result.Error -> {}
            }
            loading.postEvent(false)
        }
    }

    fun getSuccessLiveData(): LiveData<Once<Unit>> = successEvent

    fun getLoadingLiveData(): LiveData<Once<Boolean>> = loading
}
