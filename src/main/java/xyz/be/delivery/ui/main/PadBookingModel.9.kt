/*
 * Holds the state of a delivery booking screen and turns user actions into repository loads,
 * LiveData updates and tracking events. getDeliFormOrder fetches an order on the IO dispatcher,
 * then back on the main thread resets the booking manager and refills service type, note, payer
 * flag and the list of delivery requests. bookingState pairs the current step with a flag, and
 * submit, toggleRoundTrip and the tracking methods read it to decide what to emit or which screen
 * name to report. While displayBtnLiveData is true, toggleRoundTrip does nothing and getBkvVisible
 * reports true.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.core.viewmodel.launchJob
import xyz.be.core.util.ImageCompression
import xyz.be.core.util.intOrZero
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState
import xyz.be.delivery.ui.main.revamp.booking.tracking.trackRoundTripSelection
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.placing.model.toBeDependencyResult
import xyz.be.delivery.ui.main.model.buildDeliveryRequest
import xyz.be.delivery.ui.main.model.toDeliveryRequestFromHistory
import xyz.be.delivery.ui.main.model.toNoteDelivery
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.DeliveryCharges
import xyz.be.utils.Result

class PadBookingModel(
  private val userRepository: UserRepository,
  val deliverySharedPref: DeliverySharedPref,
  private val padBookingRepository: PadBookingRepository,
  private val imageCompression: ImageCompression,
) : ViewModel(), StateHolder {

  private val addInfoDiffComparator: AddInfoDiffComparator

  /**
   * Only one order load runs at a time: getDeliFormOrder cancels the previous job first, so a slow
   * earlier response cannot overwrite a newer form.
   */
  private var loadJob: Job? = null

  var orderCode: String? = null
    private set

  var lastCount: Int? = null
    private set

  private val displayBtnLiveData: MutableLiveData<Boolean>

  // Loads an existing order and refills the booking form from it.
  fun getDeliFormOrder(deliveryId: Int) {
    // Set before the load starts, so it holds the requested id even when the load later fails.
    lastCount = deliveryId
    loadJob?.cancel()
    loadJob = viewModelScope.launch(Dispatchers.Main) {
      // Only the repository call moves to IO; the rest stays on Main because it writes LiveData
      // through value, which must happen on the main thread.
      val result = withContext(Dispatchers.IO) {
        padBookingRepository.getDeliFormOrder(deliveryId)
      }
      // A failed result or a null order leaves the form untouched and does not reset the booking
      // manager.
      if (result is Result.Success) {
        val order = result.data.toBeDependencyResult().order
        if (order != null) {
          // The reset comes before any refill, so the old booking-manager state is cleared before
          // the new values are set.
          resetBookingManager()
          val serviceType = PadServiceType.values().firstOrNull { it.id == order.service }
          // Falls back to NORMAL when order.service matches no PadServiceType id or when
          // isNormalServiceOnly() is true.
          setServiceType(if (serviceType == null || isNormalServiceOnly()) PadServiceType.NORMAL else serviceType)
          emitNoteStatus(NoteDeliveryStatus.Success(order.toNoteDelivery()))
          dialogData.value = order.paidByRecipient
          val request = order.toDeliveryRequestFromHistory()
          // A null deliveries list gives an empty request list, so the form is cleared of stops
          // rather than left stale.
          val requests = order.deliveries.orEmpty().map { it.buildDeliveryRequest(false, true) }
          deliveryRequest.value = request
          // The result is copied into a new ArrayList because the LiveData is typed as ArrayList
          // rather than List.
          deliveryRequestsLive.value = ArrayList(requests)
          markBulkyAsRead(requests)
        }
      }
    }
  }

  var couponLiveData: MutableLiveData<String>
    private set

  val deliveryRequestsLive: MutableLiveData<ArrayList<DeliveryRequest>>

  val statePickupItem: MutableLiveData<*>

  var barState: MutableLiveData<Boolean>
    private set

  fun getDeliveryCharges(): DeliveryCharges? = fareBuilder.getDeliveryCharges()

  val refreshFlow: SharedFlow<Unit>

  // True when both requests have an address.
  fun isSameAddress(request1: DeliveryRequest?, request2: DeliveryRequest?): Boolean {
    if (request1?.hasAddress == true && request2?.hasAddress == true) {
      return true
    }
    return false
  }

  val mutableDeliveryRequest: MutableLiveData<*>

  val currentScreen: StateFlow<*>

  val placeOrderEvent: MutableLiveData<Unit>

  override fun submit() {
    viewModelScope.launch {
      val pair = bookingState.value
      // Only a state whose flag is true is emitted; a null or false pair is dropped silently.
      if (pair != null && pair.second) {
        bookingEvents2.emit(pair.first)
      }
    }
  }

  val addRecipientLive: MutableSharedFlow<Any>

  fun getBkvVisible(): Boolean = displayBtnLiveData.value ?: false

  val combinedData: LiveData<*>

  override fun resetBookingManager() {
    bookingManager.reset()
  }

  // Removes the round trip if any request has one, otherwise adds one.
  fun toggleRoundTrip() {
    // A null value counts as false here, so only an explicit true blocks the toggle.
    if (displayBtnLiveData.value == true) return
    val hasRoundTrip = deliveryRequestsLive.value.orEmpty().any { it.isRoundTrip == true }
    // The first argument is the state after toggling, for example no round trip yet gives true;
    // the second is true on every screen but ADD_INFO, including a null state.
    trackRoundTripSelection(!hasRoundTrip, bookingState.value?.first != BookingState.ADD_INFO)
    if (hasRoundTrip) {
      removeRoundTrip()
    } else {
      addRoundTrip()
    }
  }

  val bookingState: LiveData<Pair<BookingState, Boolean>>

  val cancelLive: MutableLiveData<Boolean>

  // Max COD over all stops of the selected service, else the stored limit.
  val totalPrice: Int
    get() {
      val serviceId = fareBuilder.getSelectedService()?.maxCodAllStops
      // A null selected service or a null maxCodAllStops both fall back to the stored session
      // count.
      return serviceId ?: deliverySharedPref.getSessionCount()
    }

  fun trackDeliveryPlusSheetViewed() {
    // A null state is not ADD_INFO, so it is reported as pad_confirm_booking.
    val state = bookingState.value?.first
    trackEvent(
      BeAppTracking,
      "component_view",
      mapOf(
        "screen_name" to if (state != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
        "component_id" to "delivery_plus_bottom_sheet"
      )
    )
  }

  val bookingEvents2: MutableSharedFlow<BookingState>

  fun momoSuccess(): Job = launchJob {
    // Only a MomoRequesting state changes: it keeps its first component and sets the second to
    // false; any other state is returned unchanged.
    loadState.update { state ->
      if (state is ShowOtpState.MomoRequesting) state.copy(state.component1(), false) else state
    }
  }

  fun trackDeliveryPlusSheetSkipped() {
    // Uses the same screen rule as the view event, with a fixed display label sent for the skip
    // button.
    val state = bookingState.value?.first
    trackEvent(
      BeAppTracking,
      "select",
      mapOf(
        "screen_name" to if (state != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
        "component_id" to "button_skip_delivery_plus_bottom_sheet",
        "display_name" to "Th\u1eed sau"
      )
    )
  }

  val bookingStateLiveData: MediatorLiveData<Pair<BookingState, Boolean>>

  val isScrollFromRectPickup: MutableLiveData<Boolean>

  fun trackDeliveryPlusSheetAccepted() {
    val state = bookingState.value?.first
    trackEvent(
      BeAppTracking,
      "select",
      mapOf(
        "screen_name" to if (state != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
        "component_id" to "button_ok_delivery_plus_bottom_sheet",
        "display_name" to "Th\u1eed ngay"
      )
    )
  }

  val summaryData: LiveData<*>

  val needShowNoticeCodDialog: MutableLiveData<Boolean>

  fun onDetail(): Job = launchJob {
    // Does nothing while feeData is true; a null value does not block.
    if (feeData.value == true) return@launchJob
    // The emitted index is the last stop position, size minus one, for example three requests give
    // 2.
    errorEvents.emit(true to (deliveryRequestsLive.value?.size.intOrZero() - 1))
  }

  // Reports the booking-opened event only once.
  fun trackingBookingOpened(): Job = viewModelScope.launch {
    // The flag is set only after reporting, so every later call returns here without tracking
    // again.
    if (isBookingOpenedTracked) return@launch
    // A missing service type sends a null id, and missing charges send a distance of 0.0.
    deliveryTracking.trackBookingOpened(
      serviceTypeData.value?.id,
      getStopCount(),
      fareBuilder.getDeliveryCharges()?.estimatedDistance ?: 0.0
    )
    isBookingOpenedTracked = true
  }
}
