/*
 * Drives the cancel-ride screen: it loads cancellation reasons and then submits either a
 * normal-ride or a now-ride cancellation through injected use cases. Screen content lives in one
 * StateFlow of CancelRideUiState, and each update copies the current value so only one field
 * changes at a time. One-off outcomes go out through separate LiveData streams: loading, errors,
 * success, assigning-drivers and cancellation fee. The reasons are normally fetched first, since
 * selectedReason and reasonAdditionalText read the reasonInfo that the fetch fills in.
 */
package xyz.be.transport.presentation.cancel_ride.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import xyz.be.common.asLiveData
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.common.withMain
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.transport.domain.entity.CancelRideReasonsEntity
import xyz.be.transport.domain.usecase.CancelBeNowByCustomerUseCase
import xyz.be.transport.domain.usecase.CancelNormalRideByCustomerUseCase
import xyz.be.transport.domain.usecase.GetCancelRideReasonsUseCase
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideReasonInfo
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideUiState
import xyz.be.transport.presentation.cancel_ride.uistate.CancellationFeeError
import xyz.be.transport.presentation.cancel_ride.uistate.resetState
import xyz.be.transport.presentation.cancel_ride.uistate.toHeaderInfo
import xyz.be.transport.presentation.cancel_ride.uistate.toReasonInfo
import xyz.be.transport.presentation.cancel_ride.uistate.toWarningAdditionalFee
import xyz.be.utils.Once
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extension.getObjectOrNull

/**
 * Each of the three use cases backs one public call: reason fetching, normal-ride cancellation and
 * now-ride cancellation.
 */
class CancelRideViewModel(
    private val getCancelRideReasonUseCase: GetCancelRideReasonsUseCase,
    private val cancelNormalRideByCustomerUseCase: CancelNormalRideByCustomerUseCase,
    private val cancelBeNowByCustomerUseCase: CancelBeNowByCustomerUseCase
) : ViewModel() {

    /**
     * Header, warning and reason list share this single state, so the UI collects one stream
     * rather than three.
     */
    private val _uiState = MutableStateFlow(CancelRideUiState())
    val uiState: StateFlow<CancelRideUiState> = _uiState.asStateFlow()

    /**
     * Set to true when each request starts and to false after it finishes, whether it succeeded or
     * failed.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading.asLiveData()

    private val _reasonsErrorMessage = MutableLiveData<Once<String>>()
    val reasonsErrorMessageLive: LiveData<Once<String>> = _reasonsErrorMessage.asLiveData()

    /**
     * Receives 0 when a reasons fetch fails with an error other than BeApiErrorException, so the
     * screen can react without a server message.
     */
    private val _reasonsErrorCode = MutableLiveData<Once<Int>>()
    val reasonsErrorCodeLive: LiveData<Once<Int>> = _reasonsErrorCode.asLiveData()

    private val _cancelSuccess = MutableLiveData<Once<Unit>>()
    val cancelSuccessLive: LiveData<Once<Unit>> = _cancelSuccess.asLiveData()

    private val _errorMessage = MutableLiveData<Once<String>>()
    val errorMessageLive: LiveData<Once<String>> = _errorMessage.asLiveData()

    private val _assigningDrivers = MutableLiveData<Once<Unit>>()
    val assigningDriversLive: LiveData<Once<Unit>> = _assigningDrivers.asLiveData()

    private val _cancellationFee = MutableLiveData<Once<CancellationFeeError>>()
    val cancellationFeeLive: LiveData<Once<CancellationFeeError>> = _cancellationFee.asLiveData()

    private fun onReasonsChanged(entity: CancelRideReasonsEntity) {
        _uiState.value = _uiState.value.copy(reasonInfo = entity.toReasonInfo())
    }

    /**
     * Replaces the whole state with what resetState builds from the context and the current state,
     * not just a single field.
     */
    fun refreshContext(context: Context) {
        _uiState.value = resetState(context, _uiState.value)
    }

    private fun onListChanged(entity: CancelRideReasonsEntity) {
        _uiState.value = _uiState.value.copy(headerInfo = entity.toHeaderInfo())
    }

    private fun onAdditionalReasonsChanged(entity: CancelRideReasonsEntity) {
        _uiState.value = _uiState.value.copy(warningAdditionalFee = entity.toWarningAdditionalFee())
    }

    /**
     * Is null until reasons have loaded or while reasonInfo has no selection.
     */
    val selectedReason: CancelRideReasonInfo.Reason? get() = _uiState.value.reasonInfo?.selectedReason

    fun fetchCancelReasons(
        sessionId: String, engagementId: String, vehicleType: Int,
        isDynamicBooking: Boolean, isScheduledBooking: Boolean, isBeNow: Boolean
    ) {
        launchIoInViewModel {
            _loading.postValue(true)
            // A success fills the header, then the additional-fee warning, then the reason list,
            // all from the same entity.
            when (val result = getCancelRideReasonUseCase(
                sessionId, engagementId, vehicleType,
                isDynamicBooking, isScheduledBooking, isBeNow
            )) {
                is Result.Success -> withMain {
                    onListChanged(result.data as CancelRideReasonsEntity)
                    onAdditionalReasonsChanged(result.data)
                    onReasonsChanged(result.data)
                }
                is Result.Error -> {
                    val be = result.throwable as? BeApiErrorException
                    // A null server message becomes an empty string, so observers still get an
                    // event.
                    if (be != null) _reasonsErrorMessage.postEvent(be.message ?: "")
                    else _reasonsErrorCode.postEvent(0)
                }
            }
            // Runs after both branches, so the spinner is cleared even when the fetch fails.
            _loading.postValue(false)
        }
    }

    fun cancelNormalRide(
        engagementId: String, reason: String, reasonKey: String,
        additionalReason: String, redispatch: Int,
        isCancelRideByCustomer: Boolean, isAcceptedCancelFee: Boolean, cancelFee: Double
    ) {
        launchIoInViewModel {
            _loading.postValue(true)
            // The use case takes additionalReason after isCustomerCancelled, which differs from
            // this method's parameter order. Pass arguments by position with care.
            when (val result = cancelNormalRideByCustomerUseCase(
                engagementId, reason, reasonKey, redispatch, isCancelRideByCustomer,
                additionalReason, isAcceptedCancelFee, cancelFee
            )) {
                is Result.Success -> _cancelSuccess.postEvent(Unit)
                is Result.Error -> {
                    val be = result.throwable as? BeApiErrorException
                    // Failures that are not BeApiErrorException post their message to
                    // errorMessage.
                    if (be != null) {
                        when (be.errorCode) {
                            // This error code signals assigning drivers rather than a failure, so
                            // it gets its own stream instead of errorMessage.
                            ApiResponseFlags.ASSIGNING_DRIVERS.flag -> _assigningDrivers.postEvent(Unit)
                            ApiResponseFlags.CANCEL_RIDE_WITH_CANCELLATION_FEE.flag -> {
                                // The fee details come from the raw JSON body under
                                // cancellation_fees_data, not from the exception message.
                                val json = JSONObject(be.rawJson ?: "")
                                val feeErr = json.getObjectOrNull("cancellation_fees_data") {
                                    CancellationFeeError(
                                        fee = optDouble("fee"),
                                        description = optString("description")
                                    )
                                }
                                // If the fee object is absent, nothing is posted for this error
                                // code.
                                if (feeErr != null) _cancellationFee.postEvent(feeErr)
                            }
                            else -> _errorMessage.postEvent(be.message ?: "")
                        }
                    } else _errorMessage.postEvent(result.throwable?.message ?: "")
                }
            }
            _loading.postValue(false)
        }
    }

    fun cancelNowRide(reasons: String, additionalReason: String) {
        launchIoInViewModel {
            _loading.postValue(true)
            // The now-ride request carries only the reason texts and has no cancellation-fee
            // branch.
            when (val result = cancelBeNowByCustomerUseCase(reasons, additionalReason)) {
                is Result.Success -> _cancelSuccess.postEvent(Unit)
                is Result.Error -> {
                    val be = result.throwable as? BeApiErrorException
                    if (be != null) {
                        when (be.errorCode) {
                            ApiResponseFlags.ASSIGNING_DRIVERS.flag -> _assigningDrivers.postEvent(Unit)
                            else -> _errorMessage.postEvent(be.message ?: "")
                        }
                    } else _errorMessage.postEvent(result.throwable?.message ?: "")
                }
            }
            _loading.postValue(false)
        }
    }

    /**
     * Falls back to an empty string when reasons have not loaded or no additional text is set.
     */
    val reasonAdditionalText: String get() = _uiState.value.reasonInfo?.reasonAdditionalText ?: ""
}
