/*
 * Holds the state of the dynamic-booking invoice options screen. One InvoiceOptionsUiState flow
 * carries the options shown, and four LiveData channels report the outcome of reading and writing
 * the save-invoice setting through BeGeneralRepository. The fetch and save calls set isLoading
 * before the repository call and clear it after a success or an error. The prepare and set methods
 * rebuild parts of the state, and the query methods read it back.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.viewmodel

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
import xyz.be.customer.Data
import xyz.be.customer.GetConfigSaveInvoiceFailed
import xyz.be.customer.GetConfigSaveInvoiceSucceeded
import xyz.be.customer.SetConfigSaveInvoiceFailed
import xyz.be.customer.SetConfigSaveInvoiceSucceeded
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.InvoiceOptionsUiState
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.buildNextTripInfo
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.buildOptionsUiState
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.buildRequestInvoiceInfo
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.toInvoiceInformation
import xyz.be.customer.home.models.InvoiceInformationDetail
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Once
import xyz.be.utils.Result

class DynamicBookingInvoiceOptionsViewModel(
    private val generalRepository: BeGeneralRepository
) : ViewModel() {

    /**
     * Starts from a default InvoiceOptionsUiState. Every update replaces the whole value with a
     * modified copy, so collectors of uiStateFlow see each change.
     */
    private val uiState = MutableStateFlow(InvoiceOptionsUiState())

    /**
     * Read-only view handed out so that only this class can change the state.
     */
    val uiStateFlow: StateFlow<InvoiceOptionsUiState> = uiState.asStateFlow()

    private fun updateLoadingState(isLoading: Boolean) {
        // copy changes only isLoading and keeps every other field of the current state.
        uiState.update { it.copy(isLoading = isLoading) }
    }

    /**
     * The getter reads the backing field only when called, so declaring the field below it is
     * fine.
     */
    val configError: LiveData<Once<GetConfigSaveInvoiceFailed>> get() = _configError
    private val _configError = MutableLiveData<Once<GetConfigSaveInvoiceFailed>>()

    val configResult: LiveData<Once<GetConfigSaveInvoiceSucceeded>> get() = _configResult
    private val _configResult = MutableLiveData<Once<GetConfigSaveInvoiceSucceeded>>()

    val setConfigError: LiveData<Once<SetConfigSaveInvoiceFailed>> get() = _setConfigError
    private val _setConfigError = MutableLiveData<Once<SetConfigSaveInvoiceFailed>>()

    val setConfigResult: LiveData<Once<SetConfigSaveInvoiceSucceeded>> get() = _setConfigResult
    private val _setConfigResult = MutableLiveData<Once<SetConfigSaveInvoiceSucceeded>>()

    fun fetchConfigSaveInvoice() {
        // Read once at call time, so the request uses the group id current when it was started,
        // even if the manager's value changes later.
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        launchIoInViewModel {
            updateLoadingState(true)
            val result = generalRepository.getConfigSaveInvoice(serviceGroupId)
            if (result is Result.Success) {
                _configResult.postEvent(GetConfigSaveInvoiceSucceeded(result.data))
                updateLoadingState(false)
            } else if (result is Result.Error) {
                // A null error message is passed on as an empty string.
                _configError.postEvent(GetConfigSaveInvoiceFailed(result.throwable.message ?: ""))
                updateLoadingState(false)
            }
        }
    }

    fun saveConfigSaveInvoice(saveInvoice: Boolean) {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        launchIoInViewModel {
            updateLoadingState(true)
            // Sends the chosen flag with the same service group id that fetchConfigSaveInvoice
            // reads.
            val result = generalRepository.setConfigSaveInvoice(saveInvoice, serviceGroupId)
            if (result is Result.Success) {
                _setConfigResult.postEvent(SetConfigSaveInvoiceSucceeded())
                updateLoadingState(false)
            } else if (result is Result.Error) {
                _setConfigError.postEvent(SetConfigSaveInvoiceFailed(result.throwable.message ?: ""))
                updateLoadingState(false)
            }
        }
    }

    fun prepareInvoiceOptions(context: Context, isRequestInvoice: Boolean) {
        // First saved invoice detail of the user, if any
        val invoiceDetail = Data.getUserData()?.invoices?.takeIf { it.isNotEmpty() }?.get(0)
        // The current state is passed in so the builder can start from it. invoiceDetail is null
        // when there is no user data or the invoice list is empty.
        uiState.update { buildOptionsUiState(context, it, isRequestInvoice, invoiceDetail) }
    }

    fun setInvoiceDetail(context: Context, invoiceInformationDetail: InvoiceInformationDetail) {
        // Converts the chosen detail into its display form and keeps every other field unchanged.
        uiState.update { it.copy(invoiceInformation = invoiceInformationDetail.toInvoiceInformation(context)) }
    }

    fun setNextTripRequest(context: Context, isRequestForNextTrip: Boolean) {
        uiState.update { it.copy(requestForNextTripInfo = buildNextTripInfo(context, isRequestForNextTrip)) }
    }

    fun setInvoiceRequest(context: Context, isRequestInvoice: Boolean) {
        uiState.update { it.copy(requestInvoiceInfo = buildRequestInvoiceInfo(context, isRequestInvoice)) }
    }

    /**
     * A missing requestInvoiceInfo counts as not requested.
     */
    fun isInvoiceRequested(): Boolean = uiState.value.requestInvoiceInfo?.isRequestInvoice ?: false

    /**
     * The same rule applies to the next-trip section: null means false.
     */
    fun isNextTripRequested(): Boolean = uiState.value.requestForNextTripInfo?.isRequestForNextTrip ?: false

    /**
     * True as soon as any invoice information is set, whether by prepareInvoiceOptions or
     * setInvoiceDetail.
     */
    fun hasInvoiceInfo(): Boolean = uiState.value.invoiceInformation != null

}
