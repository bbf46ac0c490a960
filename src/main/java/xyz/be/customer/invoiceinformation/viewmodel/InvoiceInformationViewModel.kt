/*
 * Saves the user's company invoice details to the backend and keeps the cached user data and the
 * repository copy in step with the reply. loadInvoices picks the path: it updates the first
 * invoice when the cached user data already has invoices, and creates one otherwise. Both paths
 * read the form values last stored through setInvoiceInformation from the shared state flow. Each
 * request runs in launchIoInViewModel, turns isLoading on and off around the call, parses the JSON
 * reply, persists the returned invoices and posts to one of four LiveData event streams. Failures
 * carry the API error code and message, or the INVALID_LOCAL flag for any other throwable.
 */
package xyz.be.customer.invoiceinformation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.data.repository.UserRepository
import xyz.be.customer.Data
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.home.models.InvoiceInformationDetail
import xyz.be.customer.home.models.InvoiceInformationDetailResponse
import xyz.be.customer.home.models.InvoiceInformationResponse
import xyz.be.customer.invoiceinformation.uistate.CreateInvoiceFailed
import xyz.be.customer.invoiceinformation.uistate.CreateInvoiceSuccess
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformation
import xyz.be.customer.invoiceinformation.uistate.InvoiceInformationUiState
import xyz.be.customer.invoiceinformation.uistate.UpdateInvoiceFailed
import xyz.be.customer.invoiceinformation.uistate.UpdateInvoiceSuccess
import xyz.be.model.user.Invoice
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Once
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class InvoiceInformationViewModel(
    private val jsonConverter: JsonConverter,
    private val generalRepository: BeGeneralRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Create outcome streams, posted from the IO coroutine through postEvent; the getters below
     * expose them as read-only LiveData.
     */
    private val createInvoiceSuccessEvent: MutableLiveData<Once<CreateInvoiceSuccess>> = MutableLiveData()
    private val createInvoiceFailedEvent: MutableLiveData<Once<CreateInvoiceFailed>> = MutableLiveData()

    private val updateInvoiceSuccessEvent: MutableLiveData<Once<UpdateInvoiceSuccess>> = MutableLiveData()
    private val updateInvoiceFailedEvent: MutableLiveData<Once<UpdateInvoiceFailed>> = MutableLiveData()

    /**
     * Holds the form values, the loading flag and the email-changed flag; every writer replaces
     * the whole value with a copy, so fields not named in a copy keep their last value.
     */
    private val uiStateFlow = MutableStateFlow(InvoiceInformationUiState())
    private val uiState: StateFlow<InvoiceInformationUiState> = uiStateFlow.asStateFlow()

    fun getCreateFailure(): LiveData<Once<CreateInvoiceFailed>> = createInvoiceFailedEvent
    fun getCreateSuccess(): LiveData<Once<CreateInvoiceSuccess>> = createInvoiceSuccessEvent

    fun getUpdateSuccess(): LiveData<Once<UpdateInvoiceSuccess>> = updateInvoiceSuccessEvent
    fun getUpdateFailure(): LiveData<Once<UpdateInvoiceFailed>> = updateInvoiceFailedEvent
    fun getUiState() = uiState

    /**
     * The form fields are read inside the coroutine after loading is switched on, so the request
     * uses whatever setInvoiceInformation last stored by then.
     */
    private fun createInvoice() {
        launchIoInViewModel {
            applyLoading(true)
            // Sends an empty invoice_id through updateBusinessProfile, whereas updateInvoice sends
            // the cached invoice's id to updateCompanyInfo.
            val result = generalRepository.updateBusinessProfile(
                id = "",
                companyName = uiStateFlow.value.invoiceInformation.companyName,
                companyAddress = uiStateFlow.value.invoiceInformation.companyAddress,
                taxNumber = uiStateFlow.value.invoiceInformation.taxNumber,
                email = uiStateFlow.value.invoiceInformation.email,
            )

            when (result) {
                is Result.Success -> {
                    val jsonResult = result.data
                    val response = jsonConverter.fromJson(
                        json = jsonResult.toString(),
                        clazz = InvoiceInformationDetailResponse::class.java
                    )
                    // A reply that does not parse skips persisting, but the success event below is
                    // still posted.
                    if (response != null) {
                        // Appends the returned invoice to a copy of the cached list, or to a new
                        // list when the user data or its invoices are null; for example, an empty
                        // cache plus one returned invoice persists a one-item list, while a null
                        // invoice in the reply leaves the list as it was.
                        val invoices =
                            Data.getUserData()?.invoices?.toMutableList() ?: mutableListOf<InvoiceInformationDetail>()
                        response.invoice?.let { invoices.add(element = it) }
                        persistInvoices(invoices = invoices)
                    }
                    createInvoiceSuccessEvent.postEvent(CreateInvoiceSuccess())
                    applyLoading(false)
                }

                is Result.Error -> {
                    val exception = result.throwable
                    if (exception is BeApiErrorException) {
                        // A missing code or message falls back to 0 or an empty string, so the
                        // failure event never holds nulls.
                        val errorCode: Int = exception.errorCode ?: 0
                        val errorMessage: String = exception.message ?: ""
                        createInvoiceFailedEvent.postEvent(
                            CreateInvoiceFailed(
                                flag = errorCode,
                                message = errorMessage
                            )
                        )
                        applyLoading(false)
                    } else {
                        // Nếu không phải BeApiErrorException, thì đó là lỗi không xác định
                        createInvoiceFailedEvent.postEvent(
                            CreateInvoiceFailed(
                                flag = ApiResponseFlags.INVALID_LOCAL.flag,
                                message = ""
                            )
                        )
                        applyLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no user data is cached or the list is empty, so an empty reply never
     * clears stored invoices. Otherwise it replaces the cached list, maps each non-null entry to
     * an Invoice with its id, company name, address, tax number and receiver email, and passes the
     * result to userRepository.saveInvoices. Null entries are dropped, so three entries with one
     * null save two invoices.
     */
    private fun persistInvoices(invoices: List<InvoiceInformationDetail>) {
        val data = Data.getUserData()
        if (data != null && invoices.isNotEmpty()) {
            data.invoices = invoices
            data.invoices?.mapNotNull { detail ->
                detail?.let {
                    Invoice(
                        id = it.id,
                        companyName = it.companyName,
                        companyAddress = it.companyAddress,
                        companyTaxNo = it.companyTaxNo,
                        emailReceiver = it.emailReceiver
                    )
                }
            }?.also {
                userRepository.saveInvoices(invoices = it)
            }
        }
    }

    private fun updateInvoice() {
        launchIoInViewModel {
            // Only the first cached invoice is updated; loadInvoices calls this only when the
            // cached list is non-empty.
            val invoiceId = Data.getUserData()?.invoices?.get(0)?.id
            // A null or empty id returns before the loading flag is set, so no event is posted and
            // the UI state is unchanged.
            if (invoiceId == null || invoiceId.isEmpty()) {
                return@launchIoInViewModel
            }
            applyLoading(true)
            val result = generalRepository.updateCompanyInfo(
                id = invoiceId,
                companyName = uiStateFlow.value.invoiceInformation.companyName,
                companyAddress = uiStateFlow.value.invoiceInformation.companyAddress,
                taxNumber = uiStateFlow.value.invoiceInformation.taxNumber,
                email = uiStateFlow.value.invoiceInformation.email,
            )

            when (result) {
                is Result.Success -> {
                    val jsonResult = result.data
                    val response = jsonConverter.fromJson(
                        json = jsonResult.toString(),
                        clazz = InvoiceInformationResponse::class.java
                    )
                    if (response != null) {
                        // The returned list replaces the cached one as a whole rather than being
                        // merged into it.
                        response.invoices?.also {
                            persistInvoices(invoices = it)
                        }
                    }
                    updateInvoiceSuccessEvent.postEvent(UpdateInvoiceSuccess())
                    applyLoading(false)
                }

                is Result.Error -> {
                    val exception = result.throwable
                    if (exception is BeApiErrorException) {
                        val errorCode: Int = exception.errorCode ?: 0
                        val errorMessage: String = exception.message ?: ""
                        updateInvoiceFailedEvent.postEvent(
                            UpdateInvoiceFailed(
                                flag = errorCode,
                                message = errorMessage
                            )
                        )
                        applyLoading(false)
                    } else {
                        // Nếu không phải BeApiErrorException, thì đó là lỗi không xác định
                        updateInvoiceFailedEvent.postEvent(
                            UpdateInvoiceFailed(
                                flag = ApiResponseFlags.INVALID_LOCAL.flag,
                                message = ""
                            )
                        )
                        applyLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Called with true before each request and with false on every outcome branch, so the loading
     * flag clears once a result arrives.
     */
    private fun applyLoading(isLoading: Boolean) {
        uiStateFlow.update { it.copy(isLoading = isLoading) }
    }

    /**
     * Decides from the cached user data alone: a non-empty invoice list means update, and a null
     * or empty one means create. For example, a cached list holding one invoice with id "a1" leads
     * updateInvoice to send "a1".
     */
    fun loadInvoices() {
        val invoices = Data.getUserData()?.invoices
        if (invoices != null && invoices.isNotEmpty()) {
            updateInvoice()
        } else {
            createInvoice()
        }
    }

    /**
     * Only stores the form values; nothing is sent until loadInvoices runs.
     */
    fun setInvoiceInformation(invoiceInformation: InvoiceInformation) {
        uiStateFlow.update { it.copy(invoiceInformation = invoiceInformation) }
    }

    /**
     * Stored in the UI state only; no method in this class reads it back.
     */
    fun setEmailChanged(isEmailChanged: Boolean) {
        uiStateFlow.update { it.copy(isEmailChanged = isEmailChanged) }
    }
}
