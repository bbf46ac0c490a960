/*
 * Drives the cancel-trip screen: fetchCancelReasons loads reasons into uiState, the UI sets
 * selectedReason and reasonAdditionalText on that content, and cancelRide sends them to the
 * repository. Results reach the UI as one-off LiveData events for success, API error messages or a
 * fallback error code, while uiState carries the loading flag and content. fetchCancelReasons must
 * run first, because cancelRide only reads whatever selection the current content holds.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.common.asLiveData
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.common.withMain
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.CancelTripUiState
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.createCancelTripContent
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.toOptionList
import xyz.be.customer.newHome.model.CancelGroup
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class DynamicBookingCancelTripViewModel(
    private val generalRepository: BeGeneralRepository
) : ViewModel() {

    /**
     * Each update below replaces the value with a copy, so collectors see a new state, but the
     * content object is shared between copies.
     */
    private val _uiState = MutableStateFlow(CancelTripUiState())
    val uiState = _uiState.asStateFlow()

    private val _reasons = MutableLiveData<Any>()
    private val _fetchErrorMessage = MutableLiveData<String>()
    val fetchErrorMessage: LiveData<String> = _fetchErrorMessage.asLiveData()

    private val _cancelSuccess = MutableLiveData<Unit>()
    val cancelSuccess: LiveData<Unit> = _cancelSuccess.asLiveData()

    private val _cancelErrorMessage = MutableLiveData<String>()
    val cancelErrorMessage: LiveData<String> = _cancelErrorMessage.asLiveData()

    private val _fetchErrorCode = MutableLiveData<Int>()
    val fetchErrorCode: LiveData<Int> = _fetchErrorCode.asLiveData()

    private fun updateCancelReasons(context: Context, cancelRideReasonResponse: CancelRideReasonResponse) {
        _uiState.value = _uiState.value.copy(content = createCancelTripContent(context, cancelRideReasonResponse.toOptionList()))
    }

    /**
     * Empties the option list and, because it builds fresh content, drops any chosen reason and
     * extra text.
     */
    fun resetCancelReasons(context: Context) {
        _uiState.value = _uiState.value.copy(content = createCancelTripContent(context, emptyList()))
    }

    private fun updateLoading(isLoading: Boolean) {
        _uiState.value = _uiState.value.copy(isLoading = isLoading)
    }

    /**
     * Empty until content has been built.
     */
    val buttonText: String
        get() = _uiState.value.content?.btnText ?: ""

    fun cancelRide(engagementId: String) {
        launchIoInViewModel {
            updateLoading(true)

            // With no reason chosen, message, reason and extra text go out as empty strings and
            // the group lookup gets an empty string.
            val selectedReasonMessage = _uiState.value.content?.selectedReason?.message ?: ""
            val selectedReason = _uiState.value.content?.selectedReason?.reason ?: ""
            // isGenuine is true only when the chosen group maps to CANCEL_RIDE.
            val isCancelRide = CancelGroup.getCancelGroup(_uiState.value.content?.selectedReason?.group ?: "") == CancelGroup.CANCEL_RIDE
            // These vars are changed in place, so the values read here are those set at call time,
            // and setting them never makes uiState emit.
            val additionalText = _uiState.value.content?.reasonAdditionalText ?: ""

            val cancelResponse = generalRepository.cancelRideByCustomer(
                engagementId = engagementId,
                reasons = selectedReasonMessage,
                reasonKey = selectedReason,
                redispatch = 0,
                isCancelRideByCustomer = isCancelRide,
                additionalReason = additionalText
            )

            if (cancelResponse is Result.Success) {
                _cancelSuccess.postValue(Unit)
            } else if (cancelResponse is Result.Error) {
                val throwable = cancelResponse.throwable
                // Other error types post code 0 to fetchErrorCode, which shows connection lost.
                if (throwable is BeApiErrorException) {
                    _cancelErrorMessage.postValue(throwable.message.orEmpty())
                } else {
                    _fetchErrorCode.postValue(0)
                }
            }
            updateLoading(false)
        }
    }

    fun fetchCancelReasons(context: Context, sessionId: String, engagementId: String) {
        launchIoInViewModel {
            updateLoading(true)
            // Reasons come from confirmBooking, and its success data is passed on as a
            // CancelRideReasonResponse.
            val cancelRequestReasonsResponse = generalRepository.confirmBooking(
                sessionId,
                engagementId,
                null,
                true,
                false,
                false
            )
            if (cancelRequestReasonsResponse is Result.Success) {
                // Content is rebuilt from the fresh reasons, which replaces any earlier selection.
                withMain {
                    updateCancelReasons(
                        context,
                        cancelRequestReasonsResponse.data as CancelRideReasonResponse
                    )
                }
                _reasons.postValue(cancelRequestReasonsResponse.data)
            } else if (cancelRequestReasonsResponse is Result.Error) {
                val throwable = cancelRequestReasonsResponse.throwable
                // API errors show their message, and any other failure posts code 0 to
                // fetchErrorCode.
                if (throwable is BeApiErrorException) {
                    _fetchErrorMessage.postValue(throwable.message.orEmpty())
                } else {
                    _fetchErrorCode.postValue(0)
                }
            }
            // Clears loading inside the coroutine after either outcome.
            updateLoading(false)
        }
    }
}
