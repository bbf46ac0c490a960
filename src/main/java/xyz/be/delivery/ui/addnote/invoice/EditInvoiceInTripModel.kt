/*
 * Backs a screen that edits a trip's invoice settings. It combines the first stored invoice
 * address from the user repository with an in-memory invoice status into one UI state. It also
 * derives whether the submit button is enabled by comparing the current fields against a baseline
 * captured once. User actions flip the repeat or issue flags in the status flow, which recomputes
 * the UI state and the button. One-off navigation and tracking go out through a shared event flow.
 * The status must be seeded through updateInvoice or updateInvoiceInTrip before the UI can reach
 * Success, and submission maps the repository's results onto the button and submit status.
 */
package xyz.be.delivery.ui.addnote.invoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.core.util.DiffComparator
import xyz.be.core.util.intOrZero
import xyz.be.model.Result
import xyz.be.model.user.Invoice

class EditInvoiceInTripModel(
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
) : ViewModel() {
    /**
     * Guards sendInvoiceFields so the baseline is recorded once per ViewModel; nothing resets it,
     * so every later emission is compared against those first values.
     */
    private var tracked = false
    private val eventFlow = MutableSharedFlow<InvoiceEvent>()
    /**
     * The source shared flow has no replay, so an event emitted while nothing collects is lost;
     * the upstream stays shared for 50 seconds after the last collector leaves.
     */
    val events = eventFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(50_000))
    private val pageNumber = MutableStateFlow(0)
    /**
     * Only the first element of each emitted list is used; an empty list makes the UI state Empty.
     */
    private val invoices = userRepository.observeLocations()
    private val invoiceStatus = MutableStateFlow<InvoiceUserStatus>(value = InvoiceUserStatus.None)
    /**
     * Recomputes whenever the page number, the stored invoices or the status changes; until the
     * first combination runs, collectors see None.
     */
    val uiStatus = combine(pageNumber, invoices, invoiceStatus) { pageNumberValue, invoices, invoiceStatus ->
        val invoiceAddress = invoices.firstOrNull()
        if (invoiceAddress == null || invoiceStatus !is InvoiceUserStatus.Success ) {
            InvoiceUIStatus.Empty
        } else {
            // Runs on every recomputation, but only the first Success with a non-empty list sets
            // the baseline.
            invoiceAddress.sendInvoiceFields(invoiceStatus.data)
            // The button is enabled only when a field differs from the values first recorded
            val buttonState = when {
                // Example: with a baseline of repeatInvoice false, onToggle flips it to true,
                // hasChanged reports true and the button becomes DEFAULT; flipping it back
                // restores DISABLE. Company fields count only while issueInvoice is true, so
                // company edits made with invoices off leave the button disabled.
                comparator.hasChanged("repeatInvoice", invoiceStatus.data.repeatedInvoice)
                        || comparator.hasChanged("showEInvoice", invoiceStatus.data.issueInvoice)
                        || (invoiceStatus.data.issueInvoice
                        && (comparator.hasChanged("companyName", invoiceAddress.companyName)
                        || comparator.hasChanged("companyAddress", invoiceAddress.companyAddress)
                        || comparator.hasChanged("companyTaxNo", invoiceAddress.companyTaxNo)
                        || comparator.hasChanged("emailReceiver", invoiceAddress.emailReceiver)))
                -> ButtonStateV2.DEFAULT
                else -> ButtonStateV2.DISABLE
            }
            // This is a side effect inside the mapping; because buttonState is a StateFlow,
            // emitting the value it already holds does not notify collectors again.
            this@EditInvoiceInTripModel.buttonState.emit(buttonState)
            // Null company fields are shown as empty strings.
            InvoiceUIStatus.Success(
                InvoiceUIModel(
                    repeatedInvoice = invoiceStatus.data.repeatedInvoice,
                    id = invoiceAddress.id,
                    companyName = invoiceAddress.companyName ?: "",
                    companyAddress = invoiceAddress.companyAddress ?: "",
                    companyTaxNo = invoiceAddress.companyTaxNo ?: "",
                    emailReceiver = invoiceAddress.emailReceiver ?: "",
                    issueInvoice = invoiceStatus.data.issueInvoice
                )
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(50_000), InvoiceUIStatus.None)
    private val submitStatus = MutableStateFlow<SubmitStatus>(value = SubmitStatus.None)
    /**
     * shareIn with no replay means a collector that subscribes late does not receive the current
     * status, only later changes.
     */
    val submitStatusFlow = submitStatus.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000))
    private val buttonState = MutableStateFlow<ButtonStateV2>(value = ButtonStateV2.DISABLE)
    val buttonStateFlow: StateFlow<ButtonStateV2> = buttonState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ButtonStateV2.DISABLE
    )
    /**
     * Values are keyed by string, so the keys in sendInvoiceFields and in the button check must
     * match exactly.
     */
    private val comparator = DiffComparator()

    // Records the initial field values once, as the baseline for change detection
    private fun Invoice.sendInvoiceFields(tripInvoice: InTripInvoice) {
        if (!tracked) {
            tracked = true
            comparator.put("repeatInvoice", tripInvoice.repeatedInvoice)
            comparator.put("showEInvoice", tripInvoice.issueInvoice)
            comparator.put("companyName", companyName)
            comparator.put("companyAddress", companyAddress)
            comparator.put("companyTaxNo", companyTaxNo)
            comparator.put("emailReceiver", emailReceiver)
        }
    }

    /**
     * Sends nothing unless the status and the UI state are both Success, the order id is non-null
     * and the address id parses as an Int. For example, an id of "123" yields 123, while "abc"
     * yields null and the method returns silently.
     */
    fun submitInvoice() {
        val currentUserStatus = invoiceStatus.value
        val currentUIStatus = uiStatus.value
        if (currentUserStatus is InvoiceUserStatus.Success && currentUIStatus is InvoiceUIStatus.Success) {
            val invoiceFields = currentUserStatus.data
            val orderNoInt = currentUIStatus.data.id.toIntOrNull()
            if (invoiceFields.orderId == null || orderNoInt == null) return
            // The callback handles three cases: Loading shows the loading button, Success records
            // the submitted flags, and any other result is treated as a failure.
            apiServiceRepository.reorderInvoice(
                invoiceFields.orderId.intOrZero(),
                orderNoInt.intOrZero(),
                invoiceFields.repeatedInvoice,
                invoiceFields.issueInvoice
            ) {
                if (it == Result.Loading) {
                    buttonState.value = ButtonStateV2.LOADING
                    submitStatus.value = SubmitStatus.Loading
                } else if (it is Result.Success<*>) {
                    buttonState.value = ButtonStateV2.DEFAULT
                    submitStatus.value = SubmitStatus.Success(
                        repeat = invoiceFields.repeatedInvoice,
                        invoiceIssue = invoiceFields.issueInvoice
                    )
                } else {
                    buttonState.value = ButtonStateV2.DEFAULT
                    submitStatus.value = SubmitStatus.Fail
                }
            }
        }
    }

    /**
     * Applies the flag the invoice view was opened for; a None status is left as is, and any other
     * code changes nothing.
     */
    fun updateInvoiceRequest(invoiceRequestCode: InvoiceRequestCode) {
        when (invoiceRequestCode) {
            InvoiceRequestCode.REPEATE_MISSING -> invoiceStatus.update {
                when (it) {
                    InvoiceUserStatus.None -> it
                    is InvoiceUserStatus.Success -> it.copy(
                        data = it.data.copy(
                            repeatedInvoice = true
                        )
                    )
                }
            }

            InvoiceRequestCode.INVOICE_MISSING -> invoiceStatus.update {
                when (it) {
                    InvoiceUserStatus.None -> it
                    is InvoiceUserStatus.Success -> it.copy(
                        data = it.data.copy(
                            issueInvoice = true
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * If there is no address yet or the status is None, this opens the invoice view asking for the
     * missing invoice instead of toggling, and tracks the invoice as disabled.
     */
    fun checkInvoice() = launchInViewModel {
        if (uiStatus.value !is InvoiceUIStatus.Success) {
            eventFlow.emit(InvoiceEvent.OpenInvoiceView(InvoiceRequestCode.INVOICE_MISSING))
            eventFlow.emit(InvoiceEvent.TrackingInvoice(optInt = false, repeat = null))
        } else {
            val isInvoiceEnabled = invoiceStatus.value as? InvoiceUserStatus.Success
            // Tracks the issue flag as it stands before the flip below.
            eventFlow.emit(InvoiceEvent.TrackingInvoice(optInt = isInvoiceEnabled?.data?.issueInvoice == true, repeat = null))
            invoiceStatus.update {
                when (it) {
                    InvoiceUserStatus.None -> it
                    is InvoiceUserStatus.Success -> it.copy(
                        data = it.data.copy(
                            issueInvoice = !it.data.issueInvoice
                        )
                    )
                }
            }
        }
    }

    fun closePreview() = launchInViewModel {
        eventFlow.emit(InvoiceEvent.Close)
    }

    /**
     * Ignores taps while the button is DISABLE or LOADING, which also blocks a second submission
     * during a pending request.
     */
    fun submitIfEnabled() {
        if (buttonState.value == ButtonStateV2.DEFAULT) submitInvoice()
    }

    fun onEdit() = launchInViewModel {
        eventFlow.emit(InvoiceEvent.OpenInvoiceView(InvoiceRequestCode.NONE))
    }

    /**
     * Works like checkInvoice but for the repeat flag; here both branches report the current
     * repeat value to tracking.
     */
    fun onToggle() = launchInViewModel {
        if (uiStatus.value !is InvoiceUIStatus.Success) {
            eventFlow.emit(InvoiceEvent.OpenInvoiceView(InvoiceRequestCode.REPEATE_MISSING))
            val isRepeatInvoiceEnabled = invoiceStatus.value as? InvoiceUserStatus.Success
            eventFlow.emit(
                InvoiceEvent.TrackingInvoice(
                    optInt = null,
                    repeat = isRepeatInvoiceEnabled?.data?.repeatedInvoice == true)
            )
        } else {
            val isRepeatInvoiceEnabled = invoiceStatus.value as? InvoiceUserStatus.Success
            eventFlow.emit(
                InvoiceEvent.TrackingInvoice(
                    optInt = null,
                    repeat = isRepeatInvoiceEnabled?.data?.repeatedInvoice == true)
            )
            // Flipping the flag triggers the combine above, which rebuilds the UI model and
            // re-evaluates the button.
            invoiceStatus.update {
                when (it) {
                    InvoiceUserStatus.None -> it
                    is InvoiceUserStatus.Success -> it.copy(
                        data = it.data.copy(
                            repeatedInvoice = !it.data.repeatedInvoice
                        )
                    )
                }
            }
        }
    }

    /**
     * Replaces the whole status with the given flags and zero for both numeric arguments; a call
     * like this is what first moves the status off None.
     */
    fun updateInvoice(isRepeat: Boolean, isIssueInvoice: Boolean) = launchInViewModel {
        invoiceStatus.emit(
            InvoiceUserStatus.Success(
                InTripInvoice(
                    isRepeat,
                    0,
                    0,
                    isIssueInvoice
                )
            )
        )
    }

    /**
     * Same as updateInvoice, except orderId goes in the third constructor position.
     */
    fun updateInvoiceInTrip(isRepeat: Boolean, isIssueInvoice: Boolean, orderId: Int) = launchInViewModel {
        invoiceStatus.emit(
            InvoiceUserStatus.Success(
                InTripInvoice(
                    isRepeat,
                    0,
                    orderId,
                    isIssueInvoice
                )
            )
        )
    }
}
