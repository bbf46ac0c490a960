/*
 * Holds the in-trip invoice screen state in one StateFlow, and reports the outcome of loading and
 * saving the save-invoice setting through separate LiveData events. Most update methods replace
 * the state with a copy that carries one rebuilt part, while updateInvoiceDetail rebuilds the
 * whole state from the current one and the first stored invoice. loadSaveInvoiceConfig and
 * saveInvoiceConfig share one pattern: raise the loading flag, call their use case, post a success
 * or failure event, then clear the flag.
 */
package xyz.be.transport.presentation.in_trip_invoice.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.config.RemoteConfig
import xyz.be.customer.Data
import xyz.be.customer.GetConfigSaveInvoiceFailed
import xyz.be.customer.GetConfigSaveInvoiceSucceeded
import xyz.be.customer.SetConfigSaveInvoiceFailed
import xyz.be.customer.SetConfigSaveInvoiceSucceeded
import xyz.be.customer.home.models.InvoiceInformationDetail
import xyz.be.transport.domain.usecase.GetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.domain.usecase.SetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.presentation.in_trip_invoice.uistate.InTripInvoiceUiState
import xyz.be.transport.presentation.in_trip_invoice.uistate.buildRequestForNextTripInfo
import xyz.be.transport.presentation.in_trip_invoice.uistate.buildRequestInvoiceInfo
import xyz.be.transport.presentation.in_trip_invoice.uistate.createUiState
import xyz.be.transport.presentation.in_trip_invoice.uistate.toInvoiceInformation
import xyz.be.utils.Once
import xyz.be.utils.Result

class InTripInvoiceViewModel(
    private val getConfigUseCase: GetConfigSaveInvoiceNextTripUseCase,
    private val setConfigUseCase: SetConfigSaveInvoiceNextTripUseCase
) : ViewModel() {

    /**
     * Every change assigns a new copy here rather than altering the held value, so collectors of
     * uiStateFlow receive each update as a new state.
     */
    private val _uiState = MutableStateFlow(InTripInvoiceUiState())
    val uiStateFlow: StateFlow<InTripInvoiceUiState> = _uiState.asStateFlow()

    /**
     * Each outcome has its own stream, so observers tell success from failure by which one fires.
     */
    private val _configSucceeded = MutableLiveData<Once<GetConfigSaveInvoiceSucceeded>>()
    private val _configFailed = MutableLiveData<Once<GetConfigSaveInvoiceFailed>>()
    private val _setConfigSucceeded = MutableLiveData<Once<SetConfigSaveInvoiceSucceeded>>()
    private val _setConfigFailed = MutableLiveData<Once<SetConfigSaveInvoiceFailed>>()
    private val _saveInvoiceEvents = MutableLiveData<Any>()

    val getConfigFailed: LiveData<Once<GetConfigSaveInvoiceFailed>> = _configFailed
    val getConfigSucceeded: LiveData<Once<GetConfigSaveInvoiceSucceeded>> = _configSucceeded
    val setConfigFailed: LiveData<Once<SetConfigSaveInvoiceFailed>> = _setConfigFailed
    val setConfigSucceeded: LiveData<Once<SetConfigSaveInvoiceSucceeded>> = _setConfigSucceeded

    private fun <T> postEvent(liveData: MutableLiveData<Once<T>>, value: T) = liveData.postEvent(value)

    private fun setLoading(isLoading: Boolean) {
        // Only the loading flag changes; copy carries every other field over unchanged. It is set from the request's
        // thread while taps change the rest on the main thread: each change copies the latest state (update).
        _uiState.update { it.copy(isLoading = isLoading) }
    }

    private fun showLoading() {
        setLoading(true)
    }

    private fun hideLoading() {
        setLoading(false)
    }

    val isInvoiceRequested: Boolean
        get() = _uiState.value.requestInvoiceInfo?.isRequestInvoice ?: false

    val hasInvoices: Boolean
        get() {
            val currentInvoices = Data.getUserData()?.invoices
            // True only when the stored user data has at least one invoice and the remote
            // save-invoice switch is on; an empty invoice list gives false whatever the switch
            // says.
            return currentInvoices != null && !currentInvoices.isEmpty() && RemoteConfig.isFeatureThree
        }

    val isLoading: Boolean
        get() = _uiState.value.isLoading

    fun updateInvoiceRequest(context: Context, isRequestInvoice: Boolean) {
        _uiState.update { it.copy(
            requestInvoiceInfo = buildRequestInvoiceInfo(context, isRequestInvoice)
        ) }
    }

    private fun getSelectedInvoice(): InvoiceInformationDetail? {
        // hasInvoices has just checked that the list is non-empty, so index 0 picks the first
        // stored invoice; otherwise no invoice is selected.
        return if (hasInvoices) {
            Data.getUserData()?.invoices?.get(0)
        } else {
            null
        }
    }

    fun updateInvoiceDetail(context: Context, isRequestInvoice: Boolean) {
        val invoiceInformationDetail = getSelectedInvoice()
        // Unlike the other update methods, this replaces the whole state with what createUiState
        // derives from the current state, the flag and the selected invoice, which may be null.
        _uiState.value = createUiState(
            context,
            _uiState.value,
            isRequestInvoice,
            invoiceInformationDetail
        )
    }

    fun updateNextTripRequest(context: Context, isRequestForNextTrip: Boolean) {
        _uiState.update { it.copy(
            requestForNextTripInfo = buildRequestForNextTripInfo(context, isRequestForNextTrip)
        ) }
    }

    fun updateInvoiceInformation(
        context: Context,
        invoiceInformationDetail: InvoiceInformationDetail
    ) {
        _uiState.update { it.copy(
            invoiceInformation = invoiceInformationDetail.toInvoiceInformation(context)
        ) }
    }

    val isNextTripRequested: Boolean
        get() = _uiState.value.requestForNextTripInfo?.isRequestForNextTrip ?: false

    fun loadSaveInvoiceConfig() {
        launchIoInViewModel {
            // Loading goes up before the use case runs and comes down in both branches after the
            // event is posted, so it covers the whole request.
            showLoading()
            when (val result = getConfigUseCase(0)) {
                is Result.Success -> {
                    postEvent(_configSucceeded, GetConfigSaveInvoiceSucceeded(result.data))
                    hideLoading()
                }
                is Result.Error -> {
                    // A throwable with no message yields an empty error string rather than null.
                    val errorMessage = result.throwable.message ?: ""
                    postEvent(_configFailed, GetConfigSaveInvoiceFailed(errorMessage))
                    hideLoading()
                }
            }
        }
    }

    fun saveInvoiceConfig(isSaving: Boolean) {
        launchIoInViewModel {
            showLoading()
            // Same pattern as loading, but isSaving goes straight to the use case and the success
            // event carries no data.
            when (val result = setConfigUseCase(isSaving)) {
                is Result.Success -> {
                    postEvent(_setConfigSucceeded, SetConfigSaveInvoiceSucceeded())
                    hideLoading()
                }
                is Result.Error -> {
                    val errorMessage = result.throwable.message ?: ""
                    postEvent(_setConfigFailed, SetConfigSaveInvoiceFailed(errorMessage))
                    hideLoading()
                }
            }
        }
    }
}
