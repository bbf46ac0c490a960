/*
 * Runs a delivery-cancellation screen. setOrderContext stores the order identifiers and loads
 * cancel reasons into _itemState, which feeds both the reasons stream and the derived
 * selectedItem. onSelected checks one reason and updateReasonText edits its free text. onCancel
 * and onSubmitAction then pick a CancelReasonNextStep, log a tracking event, and either emit
 * navigation directly or call redispatchOrder first. Navigation, errors and requests for extra
 * input go out as one-shot shared flows. setOrderContext must run first, because orderId gates the
 * fetch and supplies the cancel request's identifiers.
 */
package xyz.be.delivery.ui.cancel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.intOrZero
import xyz.be.core.util.select
import xyz.be.customer.utils.errorMessage
import xyz.be.delivery.ui.cancel.CancelReasonNextStep.CONFIRM_BOOKING_SCREEN
import xyz.be.delivery.ui.cancel.CancelReasonNextStep.FINDING_DRIVER_SCREEN
import xyz.be.delivery.ui.cancel.CancelReasonNextStep.WAITING_DRIVER_SCREEN
import xyz.be.delivery.ui.cancel.ui.CancelReasonState
import xyz.be.delivery.ui.cancel.ui.CancelReasonUI
import xyz.be.delivery.ui.cancel.ui.ItemSelectedState
import xyz.be.model.remote.response.cancelv2.CancelReasonResponseV2
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class CancelDeliveryViewModelV2 constructor(
    private val apiRepository: ApiServiceRepository,
    private val generalRepository: BeGeneralRepository,
    private val deliveryTracking: DeliveryTracking,
) : ViewModel() {


    /**
     * These are set only by setOrderContext. Until then the fetch sends no request, and
     * cancelOrder sends 0 for the missing ids through intOrZero.
     */
    private var orderId: Int? = null
    private var sessionId: Int? = null
    private var serviceType: Int? = null
    /**
     * Chooses between the after-dispatch and before-dispatch screen names in every tracking event
     * this class sends.
     */
    private var isDispatched: Boolean = false


    /**
     * Each navigation event pairs the reason text sent with the cancel request, or an empty
     * string, with the next step. None of these shared flows replays, so an emission made while
     * nothing collects is lost.
     */
    private val _navigateTo = MutableSharedFlow<Pair<String, CancelReasonNextStep>>()
    private val _errors = MutableSharedFlow<CharSequence>()
    val errors = _errors.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(50_000),
        0
    )
    val navigation = _navigateTo.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(50_000),
        0
    )

    /**
     * Holds Loading until the first fetch result that is not Loading arrives. Every selection and
     * text edit rewrites it.
     */
    private val _itemState =
        MutableStateFlow<CancelReasonState>(CancelReasonState.Loading)
    val reasons =
        _itemState.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            CancelReasonState.Loading
        )

    private val _inputRequired = MutableSharedFlow<CancelReasonUI>()
    val inputRequests = _inputRequired.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(50_000),
        0
    )

    /**
     * Picks the first checked item of a Success state. With items A unchecked and B checked, it
     * gives Selected(B); with no checked item, or outside Success, it gives None.
     */
    val selectedItem = _itemState
        .map {
            if (it is CancelReasonState.Success) {
                it.items.firstOrNull { item -> item.checked }
                    ?.let { item -> ItemSelectedState.Selected(item) }
                    ?: ItemSelectedState.None
            } else {
                ItemSelectedState.None
            }
        }
        .stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(
                5_000
            ),
            ItemSelectedState.None
        )

    /**
     * Emits on the IO dispatcher in viewModelScope and returns the Job, so callers never wait for
     * the emission.
     */
    private fun submitStep(moved: CancelReasonNextStep, reason: String) = viewModelScope.launch(Dispatchers.IO) {
        _navigateTo.emit(reason to moved)
    }

    /**
     * Records which reason led to which step, using the step's tracking component id.
     */
    private fun dispatchSelection(moveTo: CancelReasonNextStep, item: CancelReasonUI) {
        BeAppTracking.trackEvent("select", mapOf(
            "screen_name" to isDispatched.select("cancellation_list_after_dispatch", "cancellation_list_before_dispatch"),
            "component_id" to moveTo.asTrackingComponentId(),
            "item_id" to item.key,
            "display_name" to (item.reasonText.orEmpty())
        ))
    }

    /**
     * Calls redispatchOrder with isTimeOut always false and the redispatch flag passed as an int.
     * An error message is emitted only when it is non-empty. Success navigates with the reason, or
     * an empty string when the reason is null.
     */
    private fun cancelOrder(
        reason: String?,
        allowReDispatch: Boolean,
        moved: CancelReasonNextStep
    ) = launchIoInViewModel {
        when (val result = generalRepository.redispatchOrder(
            orderId.intOrZero(),
            allowReDispatch.booleanToInt(),
            sessionId.intOrZero(),
            false,
            reason.orEmpty()
        )) {
            is Result.Error -> result.throwable.errorMessage().takeIf { it.isNotEmpty() }
                ?.let { _errors.emit(it) }

            is Result.Success -> submitStep(moved, reason ?: "")
        }
    }

    /**
     * Tracks the selection, then routes it. WAITING_DRIVER_SCREEN navigates without any request.
     * The other two named steps cancel first, and only FINDING_DRIVER_SCREEN allows redispatch.
     * Any other step is tracked only.
     */
    private fun moveNext(moved: CancelReasonNextStep, response: ItemSelectedState.Selected)  {
        dispatchSelection(moved, response.item)

        when (moved) {
            WAITING_DRIVER_SCREEN -> submitStep(moved, reason = "")
            CONFIRM_BOOKING_SCREEN -> cancelOrder(
                reason = if (response.item.additionalReason) {
                    response.item.additionalReasonText
                } else {
                    response.item.reasonText
                },
                false,
                moved
            )

            FINDING_DRIVER_SCREEN -> {
                cancelOrder(
                    reason = if (response.item.additionalReason) {
                        // This path trims the typed text and turns null into an empty string
                        // before sending.
                        response.item.additionalReasonText.orEmpty().trim()
                    } else {
                        response.item.reasonText
                    },
                    true,
                    moved
                )
            }

            else -> {}
        }
    }

    /**
     * Returns whether confirmation is available and whether the cancel window has elapsed. The
     * current time is in seconds, so createTimestamp is compared as seconds: created 1000,
     * duration 300, now 1400 gives 400 > 300, which is true. A missing value, a negative duration
     * or a non-positive timestamp makes the second value false.
     */
    private val ItemSelectedState.Selected.checkForConfirmationBooking: Pair<Boolean, Boolean>
        get() {
            val cfmAvailable = item.confirmationAvailable ?: false
            val cfmCancelDuration = item.cancelDuration
            val cfmCreatedAt = item.createTimestamp
            return if (cfmCancelDuration != null && cfmCreatedAt != null && cfmCancelDuration >= 0 && cfmCreatedAt > 0) {
                val now = Calendar.getInstance().timeInMillis / 1000
                val shouldPreventCancelBooking =
                    now - cfmCreatedAt > cfmCancelDuration
                cfmAvailable to shouldPreventCancelBooking
            } else {
                cfmAvailable to false
            }
        }


    /**
     * Storing the context immediately starts loading the reasons for this order.
     */
    fun setOrderContext(orderId: Int, sessionId: Int, serviceType: Int, isDispatched:Boolean) {
        this.orderId = orderId
        this.sessionId = sessionId
        this.serviceType = serviceType
        this.isDispatched = isDispatched
        fetchCancellationReasonsV2()
    }

    /**
     * A serviceType that was never set is sent as the text "null".
     */
    fun trackComponentView(key: String){
        BeAppTracking.trackEvent("component_view", mapOf(
            "screen_name" to isDispatched.select("cancellation_list_after_dispatch", "cancellation_list_before_dispatch"),
            "component_id" to "bottom_sheet_cancellation",
            "item_id" to key,
            "service_id" to serviceType.toString()
        ))
    }

    fun trackCloseSelection(key: String, reasonText: String?){
        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to isDispatched.select(
                    "cancellation_list_after_dispatch",
                    "cancellation_list_before_dispatch"
                ),
                "component_id" to "button_close_bottom_sheet",
                "item_id" to key,
                "display_name" to (reasonText ?: "")
            )
        )

    }

    /**
     * Returns orderId, or null without any request when no context is set. The callback ignores
     * Loading. Success drops null reasons, and a missing list gives an empty Success. ErrorFlag
     * carries the response message, a plain Error carries an empty one, and any other result keeps
     * the current state.
     */
    fun fetchCancellationReasonsV2(): Int? = orderId?.also {
        apiRepository.fetchCancellationReasonsV2(it) { res ->
            when (res) {
                is xyz.be.model.Result.Loading -> return@fetchCancellationReasonsV2
                else -> {
                    _itemState.update {
                        when (res) {
                            is xyz.be.model.Result.Success<*> -> {
                                val cancellationReason = res.data as CancelReasonResponseV2
                                val data =
                                    (cancellationReason.cancelReasons ?: emptyList()).filterNotNull()
                                        .map { reason -> reason.toCancelReasonUI() }
                                val cancelConfig = cancellationReason.cancelConfig.toCancelConfigUI()
                                CancelReasonState.Success(data, cancelConfig)
                            }

                            is xyz.be.model.Result.ErrorFlag<*> -> {
                                val error = res.data as CancelReasonResponseV2?
                                CancelReasonState.Error(error?.message.orEmpty())
                            }

                            is xyz.be.model.Result.Error -> CancelReasonState.Error("")

                            else -> it
                        }
                    }
                }
            }

        }
    }

    /**
     * Matches items by reasonText and changes only those that take extra input, so every item
     * sharing that text is updated. A value longer than 100 characters keeps the previous text:
     * typing a 101st character is ignored.
     */
    fun updateReasonText(data: CancelReasonUI, value: String) {
        _itemState.update {
            if (it is CancelReasonState.Success) {
                val selectedUpdated = it.items.map { item ->
                    if (item.reasonText == data.reasonText && item.additionalReason) {
                        item.copy(
                            additionalReasonText = if (value.length > 100) item.additionalReasonText else value
                        )
                    } else {
                        item
                    }
                }
                it.copy(items = selectedUpdated)
            } else {
                it
            }
        }
    }

    fun returnToWaitingDriver() {
        submitStep(WAITING_DRIVER_SCREEN, "")
    }

    /**
     * Does nothing without a selection. Extra-input text that is shorter than two characters after
     * trimming also stops the flow silently: " a " trims to "a", which has length 1.
     */
    fun onCancel() = viewModelScope.launch(Dispatchers.IO) {
        val result = selectedItem.value
        if (result is ItemSelectedState.Selected) {
            if (result.item.additionalReason &&
                (result.item.additionalReasonText ?: "").trim().length < 2
            ) {
                return@launch
            }

            // The flags are recomputed at each call because the expiry check depends on the
            // current time.
            val (cfmAvailable, cfmIsExpired) = result.checkForConfirmationBooking
            val shouldPreventCancelBooking = cfmAvailable && cfmIsExpired

            // With confirmation available, an elapsed window forces the confirm-booking step,
            // while an open window asks the UI for input about this item. Without confirmation,
            // the first action option's moveTo is used. When there are no options, nothing
            // happens.
            if (cfmAvailable) {
                if (shouldPreventCancelBooking) {
                    val nextStep = CONFIRM_BOOKING_SCREEN
                    onSubmitAction(nextStep.value)
                } else {
                    _inputRequired.emit(result.item)
                }
            } else {
                result.item.actionOptions?.getOrNull(0)?.let { action ->
                    onSubmitAction(action.moveTo)
                }
            }
        }

    }

    /**
     * Checks every item whose reasonText equals the chosen one and unchecks all others, which
     * keeps selectedItem to a single reason in practice.
     */
    fun onSelected(k: CancelReasonUI) = viewModelScope.launch {
        _itemState.update {
            if (it is CancelReasonState.Success) {
                val selectedUpdated = it.items.map { action ->
                    action.copy(
                        checked = action.reasonText == k.reasonText,
                    )
                }
                it.copy(items = selectedUpdated)
            } else {
                it
            }
        }
    }

    /**
     * An elapsed confirmation window overrides the requested type. Otherwise the type is matched
     * against each step's value, and an unknown type such as "x" falls back to
     * CONFIRM_BOOKING_SCREEN. Nothing happens when no item is selected.
     */
    fun onSubmitAction(type: String) = viewModelScope.launch(Dispatchers.IO) {
        val item = selectedItem.value
        if (item is ItemSelectedState.Selected) {
            val (cfmAvailable, cfmIsExpired) = item.checkForConfirmationBooking
            val shouldPreventCancelBooking = cfmAvailable && cfmIsExpired

            val nextStep = if (shouldPreventCancelBooking) {
                CONFIRM_BOOKING_SCREEN
            } else {
                CancelReasonNextStep.values().find { it.value == type }
                    ?: CONFIRM_BOOKING_SCREEN
            }

            moveNext(nextStep,item)
        }
    }
}
