/*
 * Cancels a ride through the injected use case and reports the result on LiveData streams for
 * loading, success, drivers-unavailable and error text. Each cancelNormalRide call sets loading,
 * runs the use case in a coroutine, clears loading, and then posts exactly one outcome. Screen
 * data is kept separately in a StateFlow that updateUiState replaces and getEngagementId reads.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import xyz.be.common.launchIoInViewModel
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.FindNewDriver
import xyz.be.transport.domain.usecase.CancelNormalRideByCustomerUseCase
import xyz.be.transport.presentation.in_trip.uistate.FindNewDriverUiState
import xyz.be.transport.presentation.in_trip.uistate.toFindNewDriverUiState
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class FindNewDriverViewModel(
    private val cancelNormalRideByCustomerUseCase: CancelNormalRideByCustomerUseCase,
) : ViewModel() {

    private val uiStateFlow = MutableStateFlow(FindNewDriverUiState())
    val uiState: StateFlow<FindNewDriverUiState> = uiStateFlow

    private val mutableSuccess = MutableLiveData<Unit>()
    val success: LiveData<Unit> = mutableSuccess

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    private val mutableDriversUnavailable = MutableLiveData<Unit>()
    val driversUnavailable: LiveData<Unit> = mutableDriversUnavailable

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    fun cancelNormalRide(engagementId: String, reason: String) {
        // postValue can be called from any thread, so every update in this method, including those
        // inside the coroutine, uses it.
        mutableLoading.postValue(true)
        launchIoInViewModel {
            // Only engagementId and reason come from the caller; the other arguments are fixed.
            when (val res = cancelNormalRideByCustomerUseCase(
                engagementId, reason, "", 1, false, ""
            )) {
                is Result.Success -> {
                    mutableLoading.postValue(false)
                    mutableSuccess.postValue(Unit)
                }
                is Result.Error -> {
                    mutableLoading.postValue(false)
                    // A throwable of any other type gives null here and ends in the empty message
                    // posted below.
                    val err = res.throwable as? BeApiErrorException
                    val handled = err?.let {
                        // This error code goes to driversUnavailable instead of errorMessage; an
                        // API error without a message posts an empty string.
                        if (it.errorCode == ApiResponseFlags.ASSIGNING_DRIVERS.flag) {
                            mutableDriversUnavailable.postValue(Unit)
                        } else {
                            mutableErrorMessage.postValue(it.message ?: "")
                        }
                        // Returning Unit makes handled non-null whenever err exists, so only
                        // non-API errors reach the check below.
                        Unit
                    }
                    if (handled == null) {
                        mutableErrorMessage.postValue("")
                    }
                }
            }
        }
    }

    fun getEngagementId(): String? = uiStateFlow.value.engagementId

    fun updateUiState(response: FindNewDriver) {
        // Assigns a new state converted from the response in place of the previous one, rather
        // than merging the two.
        uiStateFlow.value = response.toFindNewDriverUiState()
    }
}
