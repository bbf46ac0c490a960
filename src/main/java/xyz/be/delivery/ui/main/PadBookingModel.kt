/*
 * Holds the state of a ViewModel that also acts as a StateHolder, so the state outlives
 * configuration changes such as rotation. Its fields fall into four groups: plain flags and
 * nullable selections, Job handles for running coroutines, injected repositories and helpers, and
 * many observable holders. Those holders use both LiveData and coroutine flows. Most mutable
 * holders are paired with a read-only StateFlow, SharedFlow or LiveData view of the same kind of
 * data. Every field is private, so all reads and writes of this state happen inside the class.
 */
package xyz.be.delivery.ui.main

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Lazy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.util.DownLoadImage
import xyz.be.core.util.ImageCompression
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.model.DeliveryRequest
import xyz.be.repository.BeGeneralRepository

@StabilityInferred(parameters = 0)
class PadBookingModel : ViewModel, StateHolder {

    /**
     * Starts false, and as a private var it can only change from inside this class.
     */
    private var isInitialized = false
    private var isEditMode = false
    private var isBusinessTrip = false
    /**
     * Starts as null, so any use as an index needs a null check first.
     */
    private var selectedIndex: Int? = null
    private var isGiftEnabled = false
    private var isFromChat = false
    private var hasTrackedOpen = false
    /**
     * Null until a request is stored, so readers must handle the absent case.
     */
    private var deliveryRequest: DeliveryRequest? = null
    /**
     * Keeping the Job reference is what allows its coroutine to be checked with isActive or
     * stopped with cancel later. Each handle is null until a job is stored.
     */
    private var fareJob: Job? = null
    private var submitJob: Job? = null
    private var addressJob: Job? = null
    private var couponCode: String? = null
    private var couponJob: Job? = null
    private var vehicleId: Int? = null
    private var walletJob: Job? = null
    private var upSaleJob: Job? = null
    private var isPayAsYouGo = false

    /**
     * Each dependency is a val, assigned once per instance and kept for the ViewModel's whole
     * lifetime.
     */
    private val apiServiceRepository: ApiServiceRepository
    private val userRepository: UserRepository
    private val deliverySharedPref: DeliverySharedPref
    private val deliveryTracking: DeliveryTracking
    private val padBookingRepository: PadBookingRepository
    private val postFavManager: PostFavManager
    private val bookingOptimize: BookingOptimize
    private val generalRepository: BeGeneralRepository
    private val imageCompression: ImageCompression
    private val downLoadImage: DownLoadImage

    /**
     * Increments and reads are atomic across threads. Because the field is a var, the counter
     * object itself can still be replaced as a whole.
     */
    private var requestCounter: AtomicInteger
    /**
     * Handles uncaught exceptions only for root coroutines launched with it in their context. An
     * async coroutine keeps its exception in its Deferred instead.
     */
    private val exceptionHandler: CoroutineExceptionHandler
    private val addInfoDiffComparator: AddInfoDiffComparator

    /**
     * With star projections, element types are unspecified here, so values can only be read as
     * Any?.
     */
    private val bookingEventFlow: Flow<*>
    private val bookingUiState: StateFlow<*>
    /**
     * A Lazy value is created on the first read of value and reused on every later read.
     */
    private val bookingManager: Lazy<*>
    private val fareBuilder: Lazy<*>
    private val walletInfoLiveData: LiveData<*>
    /**
     * A StateFlow always holds a current value and conflates updates. Collectors are not notified
     * when a new value equals the old one.
     */
    private val paymentOptionState: MutableStateFlow<*>
    /**
     * The mutable shared flows are written with emit, and the paired SharedFlow fields give
     * read-only access. A SharedFlow has no current value, so a collector that subscribes after an
     * emission misses it unless replay is configured.
     */
    private val errorEvents: MutableSharedFlow<*>
    private val refreshEvents: MutableSharedFlow<*>
    private val errorEventsListener: SharedFlow<*>
    private val refreshEventsListener: SharedFlow<*>
    private val paymentOptionFlow: StateFlow<*>
    private val manualIndex: MutableLiveData<*>
    private val insurancePackageLiveData: MutableLiveData<*>
    /**
     * A MediatorLiveData observes its added sources only while it has an active observer of its
     * own.
     */
    private val bookingStateLiveData: MediatorLiveData<*>
    private val userPref: MutableLiveData<*>
    private val kycState: LiveData<*>
    private val addressState: MutableStateFlow<*>
    private val addressesFlow: StateFlow<*>
    private val pickupAddress: MutableLiveData<*>
    private val recipientAddresses: MutableLiveData<*>
    private val paymentEvents: MutableSharedFlow<*>
    private val couponApplied: MutableLiveData<*>
    private val hasWallet: MutableLiveData<*>
    private val upSaleStateFlow: MutableStateFlow<*>
    private val upSale: StateFlow<*>
    private val totalFareLiveData: LiveData<*>
    private val submitEnabled: MediatorLiveData<*>
    private val giftConfigState: MutableStateFlow<*>
    private val addInfoStateFlow: MutableStateFlow<*>
    private val deliveryPlusFlow: MutableStateFlow<*>
    private val giftConfigFlow: StateFlow<*>
    private val deliveryPlusIntoFlow: StateFlow<*>
    private val isUploadInProgress: Flow<*>
    private val totalFare: StateFlow<*>
    private val fareBundle: MutableLiveData<*>
    private val insurancePackageFlow: MutableLiveData<*>
    private val goodsAttributes: MutableLiveData<*>
    /**
     * As a var, this LiveData instance can be swapped out. Observers attached to the old instance
     * never see values set on a new one.
     */
    private var userGoods: MutableLiveData<*>
    private var kycTrigger: MutableLiveData<*>
    private val scheduleTime: MutableLiveData<*>
    private val noteToDriver: MutableLiveData<*>
    private val itemPhotos: MutableLiveData<*>
    private val loadingState: MutableLiveData<*>
    private var isRestored = false
    private val toggleConfig: ToggleConfig
    private val pickupLiveData: LiveData<*>
    private val recipientsLiveData: LiveData<*>
    private val vehicleType: MutableLiveData<*>
    /**
     * Same as above: replacing this mediator leaves existing observers on the old instance.
     */
    private var fareRequestLiveData: MediatorLiveData<*>
    private val fareLiveData: LiveData<*>
    private val paymentLiveData: MediatorLiveData<*>
    private val couponLiveData: MediatorLiveData<*>
    private val insuranceLiveData: LiveData<*>
    private val bookingEvents: MutableSharedFlow<*>
    private val navigationEvents: MutableSharedFlow<*>
    private val businessTripNoteState: MutableLiveData<*>
    private val invoiceRequest: MutableLiveData<*>
    private val invoiceListFlow: MutableStateFlow<*>
    private val bulkyTextState: MutableStateFlow<*>
    private val bulkyTextFlow: StateFlow<*>
    private val enableGiftState: MutableStateFlow<*>
    private val addInfoState: MutableStateFlow<*>
    private val enableGiftFlow: Flow<*>
    private val uiEvents: MutableSharedFlow<*>
    private val eventFlow: Flow<*>
    private val uiEventsListener: SharedFlow<*>
    private val goodAttributeState: MutableStateFlow<*>
    private val goodAttributeFlow: StateFlow<*>
    private val totalFareStateFlow: StateFlow<*>
    private val bookingDataFlow: StateFlow<*>
    private val businessTripInvoiceEnableState: StateFlow<*>
    private val paymentEventsListener: SharedFlow<*>
    private val dataFlow: Flow<*>
    private val walletInfo: Flow<*>
    private val hasWalletState: StateFlow<*>
    /**
     * Both flags start false and are plain Booleans, so reads and writes are not synchronized
     * across threads.
     */
    private var isPriceCalculated = false
    private var isCouponChecked = false
    private val promoState: MutableStateFlow<*>
    private val stopsState: MutableStateFlow<*>
    private val stopsFlow: StateFlow<*>
    private val scheduleState: MutableStateFlow<*>
    private val scheduleFlow: StateFlow<*>
    private val loadingStateFlow: MutableStateFlow<*>
    private val loadingFlow: StateFlow<*>
    private val errorState: MutableStateFlow<*>
    private val errorFlow: StateFlow<*>
    private val bottomSheetState: MutableStateFlow<*>
    private val bottomSheetFlow: StateFlow<*>
    private val orderIdState: MutableStateFlow<*>
    /**
     * LiveData keeps its last value and redelivers it to each new observer, for example after a
     * rotation re-subscribes the UI.
     */
    private val toastMessage: MutableLiveData<*>
    private val showProgress: MutableLiveData<*>
}
