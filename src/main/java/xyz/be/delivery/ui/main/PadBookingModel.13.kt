/*
 * Keeps the state of one delivery booking while it is being built: the sender request, the stops,
 * fare data, and the invoice, insurance, note and upsell flags. UI calls change this state through
 * LiveData and StateFlows, and one-off events such as toasts are emitted on a shared event flow.
 * resetForNewOrder puts every piece of this state back to its starting value for the next order.
 * getOptimizeRoute fetches a route on the IO dispatcher and reorders the stops on the main thread,
 * and updateSpecialService pushes edited stops back only when the fare and order conditions allow
 * it.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.runInViewModel
import xyz.be.core.util.Event
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.config.BookingInsuranceOptIn
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.InsurancePackageState
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusIntoState
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.delivery.ui.main.revamp.booking.model.ServicePrice
import xyz.be.delivery.ui.main.revamp.booking.model.ShowUpSaleState
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.placing.model.getInvoiceToast
import xyz.be.model.DeliveryRequest
import xyz.be.utils.CriteriaCollector

class PadBookingModel : ViewModel(), StateHolder {

    private var fareChecked = false
    private var bulkyMarked = false
    /**
     * Cleared to null by resetForNewOrder together with selectedServiceId and forceNormalService.
     */
    private var lastCount: Int? = null
    private var isAutoSubmitEnabled = false
    private var draftCode: String? = null
    private var selectedServiceId: Int? = null
    private var forceNormalService = false

    private val deliverySharedPref: DeliverySharedPref

    /**
     * Starts at ShowUpSaleState.NONE.id, and resetForNewOrder sets it back to that id.
     */
    private var requestCounter = AtomicInteger(ShowUpSaleState.NONE.id)

    private val exceptionHandler: CoroutineExceptionHandler

    private val addInfoDiffComparator: AddInfoDiffComparator

    val sharedEvents: SharedFlow<BookingEvent>

    val optimizeState: StateFlow<OptimizeState>

    val deliveryRequest: MutableLiveData<DeliveryRequest>

    val deliveryList: MutableLiveData<ArrayList<DeliveryRequest>>

    val stopsLive: MutableLiveData<ArrayList<DeliveryRequest>>

    private val noteDeliveryStatusFlow: MutableStateFlow<NoteDeliveryStatus>

    private val insuranceEnabled = MutableLiveData(false)

    val fareData: MutableLiveData<FareData?>

    private var autoOptimizeLive: MutableLiveData<Boolean>

    val deliveryIdLive: MutableLiveData<Long>

    val couponLiveData: MutableLiveData<Int>

    /**
     * Starts true and is set back to true on every reset.
     */
    private var hasPendingEdit = true

    private val toggleConfig: ToggleConfig

    private val accountIdLiveData: MutableLiveData<Int>

    val upSaleStateFlow: MutableStateFlow<DeliveryPlusUpSaleState>

    private val listServiceFlow: StateFlow<ListServiceState>

    val insuranceOptInFlow: MutableStateFlow<BookingInsuranceOptIn>

    val deliveryPlusFlow: MutableStateFlow<DeliveryPlusIntoState>

    val insurancePackageFlow: MutableStateFlow<InsurancePackageState>

    fun checkToShowInvoiceToast(
        insurance: Boolean?,
        addAddress: Boolean?
    ): Job {
        // Reads the current values of both invoice flows; only a Success whose data is true
        // counts, and a null argument counts as false.
        return runInViewModel {
            val addInvoice = addInvoiceFlow.value
            val invoiceState = addInvoiceStatus.value
            val isInvoiceSuccess = (invoiceState as? AddInvoiceStatus.Success)?.data == true
            val toast = getInvoiceToast(
                (addInvoice as? AddInvoiceStatus.Success)?.data == true,
                insurance == true,
                isInvoiceSuccess,
                addAddress == true
            )
            // Waits half a second before the toast event is emitted.
            delay(500)
            _sharedEvents.emit(BookingEvent.InvoiceToastState(toast))
        }
    }

    fun updateLocation(latLng: LatLng) {
        bookingManager.updateLocation(latLng)
    }

    fun placeOrder(sender: DeliveryRequest, deliveries: ArrayList<DeliveryRequest>, forceFlag: Int?) {
        val value = deliveryIdLive.value
        // The delivery id is sent only when the shared preference enables it; otherwise null is
        // passed even if deliveryIdLive holds a value.
        callApiPlaceOrder(sender, deliveries, forceFlag, if (!deliverySharedPref.isDeliveryIdEnabled()) null else value)
    }

    fun updateSelectInvoice(next: Boolean?): Job {
        return runInViewModel {
            // A null selection becomes None, and any Boolean, including false, becomes Success.
            addInvoiceStatus.emit(next?.let { AddInvoiceStatus.Success(it) } ?: AddInvoiceStatus.None)
        }
    }

    fun ensureDeliveryList() {
        val data = deliveryList
        // Replaces the list with the result of ensureRequestList applied to the current value,
        // which may be null.
        data.value = ensureRequestList(data.value)
    }

    fun resetForNewOrder() {
        selectedServiceId = null
        lastCount = null
        forceNormalService = false
        isAutoSubmitEnabled = false
        fareBuilder.reset()
        // Auto-optimize is turned on unless the stored last error code is 1.
        autoOptimizeLive.value = deliverySharedPref.lastErrorCode != 1
        emitNoteStatus(NoteDeliveryStatus.None)
        updateSelectInvoice(null)
        // Clears only the address text and keeps the rest of the sender request; if there is no
        // request yet, it stays null.
        deliveryRequest.value = deliveryRequest.value?.copy(address = "", addressDetail = "")
        deliveryList.value = ensureRequestList()
        accountIdLiveData.value = 0
        fareData.value = null
        setDuration(null)
        couponLiveData.value = deliverySharedPref.queueIndex
        fareChecked = false
        hasPendingEdit = true
        insuranceEnabled.value = false
        toggleConfig.getSelection().reset()
        initInsurance()
        syncSharedPreferences()
        setServiceType(PadServiceType.NORMAL)
        bulkyMarked = false
        bookingManager.reset()
        // Both invoice flows go back to None inside a coroutine, so they may change after the rest
        // of this reset has run.
        runInViewModel {
            addInvoiceFlow.emit(AddInvoiceStatus.None)
            addInvoiceStatus.emit(AddInvoiceStatus.None)
        }
        draftCode = null
        // Sets all three insurance opt-in flags to false.
        insuranceOptInFlow.update { it.copy(false, false, false) }
        resetShowOtp()
        insurancePackageFlow.update { InsurancePackageState.Waiting }
        deliveryPlusFlow.update { DeliveryPlusIntoState.None }
        upSaleStateFlow.update { DeliveryPlusUpSaleState.None }
        // Puts the upsell counter back to its starting id, matching its initial value.
        requestCounter.set(ShowUpSaleState.NONE.id)
    }

    fun clearBooking() {
        bookingManager.clear()
    }

    // Price of the selected service, 0.0 when nothing is selected
    fun getSelectedServicePrice(): Double {
        val value = listServiceFlow.value
        if (value is ListServiceState.ServiceView) {
            val price = value.data.firstOrNull { it.isSelected }?.price
            if (price is ServicePrice.OnDemandPrice) {
                return price.discountPrice ?: price.price
            }
            if (price is ServicePrice.OnSurCharge) {
                return price.surcharge
            }
            return 0.0
        }
        return 0.0
    }

    fun getOptimizeRoute(needGetFareV2: Boolean): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            // Stops without doing anything if either the stops or the sender request is missing.
            val list = deliveryList.value ?: return@launch
            val requestCreate = deliveryRequest.value ?: return@launch
            reloadBooking()
            val optimizeRouteV2 = withContext(Dispatchers.IO) {
                apiServiceRepository.optimizeRouteV2(requestCreate, list, needGetFareV2)
            }

            if (optimizeRouteV2 is OptimizeState.Success) {
                val positions = optimizeRouteV2.data.waypointOrder
                // If the route order has a different length than the stops, the coroutine returns
                // here, so fare loading is not cleared and no toast is shown.
                if (list.size != positions.size) {
                    return@launch
                }

                // Reorder the stops by the optimized route
                val filter = positions.mapNotNull { index ->
                    list.getOrNull(index.toInt())
                }
                deliveryList.value = ArrayList(filter)
                // The event's first value is true when no fare was requested with the route.
                optimizeResult.value = Event(!needGetFareV2 to positions)
            }
            // Runs for every result except a length mismatch, including a failed optimize.
            fareBuilder.clearFareLoading()
            if (needGetFareV2) {
                _sharedEvents.emit(BookingEvent.ShowOptimizeToast)
            }
        }
    }

    fun resetOpenDetail(): Job {
        return runInViewModel {
            // Emits the pair false and -1 on the error event flow.
            errorEvent.emit(Pair(false, -1))
        }
    }

    fun isInsuranceAvailable(): Boolean {
        val insuranceAvailable = fareBuilder.insuranceSetting
        return insuranceAvailable?.insuranceAvailable == true
    }

    fun clearPreTip() {
        // Leaves None unchanged; for Success, the held delivery has its preTip set to null in
        // place and is then wrapped in a copied status.
        noteDeliveryStatusFlow.update { status ->
            when (status) {
                NoteDeliveryStatus.None -> status
                is NoteDeliveryStatus.Success -> {
                    val delivery = status.noteDelivery
                    delivery.preTip = null
                    status.copy(noteDelivery = delivery)
                }
            }
        }
    }

    fun updateSpecialService(deliveries: List<DeliveryRequest>): Job {
        return viewModelScope.launch(exceptionHandler) {
            // Compares the edited stops with the set stored on the previous call, using an empty
            // request as the sender.
            val hasChanged = addInfoDiffComparator.hasChanged(
                createEmptyRequest(),
                deliveries
            )

            // The stops are written back only when fare loading is false, general loading is true,
            // the stops changed, and no order is in progress.
            if (CriteriaCollector.factory.start()
                    .and(fareBuilder.fareLoading.value == false)
                    .and(fareBuilder.loading.value == true)
                    .and(hasChanged)
                    .and(!isOrderInProgress())
                    .result
            ) {
                // postValue queues the update to the main thread instead of setting it at once.
                deliveryList.postValue(ArrayList(deliveries))
            }
            // The new stops are stored even when they were not written back, so the next call
            // compares against this set.
            addInfoDiffComparator.store(createEmptyRequest(), deliveries)
        }
    }

    fun markDeliveryPlusDone() {
        deliveryPlusFlow.update { DeliveryPlusIntoState.Done }
        showDeliPlusIntro()
    }
}
