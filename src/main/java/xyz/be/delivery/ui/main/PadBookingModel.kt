/*
 * The delivery booking screen's ViewModel, which also acts as the StateHolder of its BookingManager.
 * Mutable LiveData and MutableStateFlow fields act as inputs, and derived LiveData, StateFlows and
 * shared flows recompute the screen's values whenever an input changes: the pick-up request and the
 * list of drop-off stops, the services and fares from a FareBuilder created with onFareDataChanged
 * as its callback, payment, promotion, insurance, gift, invoice, note and up-sale states. Coroutines
 * in viewModelScope load orders, drafts and forms into the form, place the order and turn the
 * server's reply into one-off BookingEvents. Flows are shared with WhileSubscribed(5_000), so
 * upstream work stops five seconds after the last collector leaves.
 */
package xyz.be.delivery.ui.main

import android.Manifest
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.BundleCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.tracking.DeliveryTrackingContentType
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.core.viewmodel.launchInScope
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.core.ui.core.viewmodel.launchJob
import xyz.be.core.ui.core.viewmodel.launchSafe
import xyz.be.core.ui.core.viewmodel.launchSafely
import xyz.be.core.ui.core.viewmodel.runInViewModel
import xyz.be.core.ui.core.viewmodel.safeLaunch
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.ui.payment.isPaymentErrorFlagged
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.core.util.DownLoadImage
import xyz.be.core.util.Event
import xyz.be.core.util.ImageCompression
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.combineLatest
import xyz.be.core.util.combineLatest3
import xyz.be.core.util.combine
import xyz.be.core.util.doubleOrZero
import xyz.be.core.util.intOrZero
import xyz.be.core.util.isNotEmptyList
import xyz.be.core.util.isOne
import xyz.be.core.util.longOrZero
import xyz.be.core.util.orZero
import xyz.be.customer.utils.errorMessage
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.data.remote.request.RequestKeyValue
import xyz.be.delivery.PadServiceStatus
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.main.config.BookingInsuranceOptIn
import xyz.be.delivery.ui.main.model.ErrorResponse
import xyz.be.delivery.ui.main.model.buildDeliveryRequest
import xyz.be.delivery.ui.main.model.buildNewUiDeliveryRequest
import xyz.be.delivery.ui.main.model.toDeliveryRequestFromHistory
import xyz.be.delivery.ui.main.model.toNoteDelivery
import xyz.be.delivery.ui.main.revamp.BookingManager
import xyz.be.delivery.ui.main.revamp.booking.model.RoundTripStatus
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodAttributeState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceDisplayFirstTimeState
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.BookingUIImpl
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodAttributeData
import xyz.be.delivery.ui.main.revamp.addstopinfo.InsurancePackageState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ListGoodAttributeState
import xyz.be.delivery.ui.main.revamp.addstopinfo.PaymentMethodState
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyTheme
import xyz.be.delivery.ui.main.revamp.addstopinfo.withDoor2DoorFee
import xyz.be.delivery.ui.main.revamp.addstopinfo.withSmsFee
import xyz.be.delivery.ui.main.revamp.booking.model.BookingError
import xyz.be.delivery.ui.main.revamp.booking.model.BookingEvent
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusIntoState
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.model.ListServiceState
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.delivery.ui.main.revamp.booking.model.PaymentOptionState
import xyz.be.delivery.ui.main.revamp.booking.model.PromotePaymentSuggestionModel
import xyz.be.delivery.ui.main.revamp.booking.model.PromotePaymentSuggestionModelState
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel
import xyz.be.delivery.ui.main.revamp.booking.model.ServicePrice
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState
import xyz.be.delivery.ui.main.revamp.booking.model.ShowUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.model.SpendCoinState
import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro
import xyz.be.delivery.ui.main.revamp.booking.model.UpdatePriceInfo
import xyz.be.delivery.ui.main.revamp.booking.model.swapPickAndDrop
import xyz.be.delivery.ui.main.revamp.booking.model.toCondition
import xyz.be.delivery.ui.main.revamp.booking.model.toMainDescriptionItem
import xyz.be.delivery.ui.main.revamp.booking.model.toServiceIconUI
import xyz.be.delivery.ui.main.revamp.booking.tracking.trackBeOneEntryPoint
import xyz.be.delivery.ui.main.revamp.booking.tracking.trackRoundTripSelection
import xyz.be.delivery.ui.main.revamp.booking.tracking.trackRoundTripToggle
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftByService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.SmsDataByService
import xyz.be.delivery.ui.main.revamp.giftcard.mapping.mapSpecialServices
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.applyToDeliveryRequest
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.main.revamp.mapping.orEmptyRequest
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.placing.model.getInvoiceToast
import xyz.be.delivery.ui.placing.model.toBeDependencyResult
import xyz.be.delivery.ui.placing.model.toDraftOrderResult
import xyz.be.delivery.ui.placing.model.toOrderHistoryResponseV2
import xyz.be.delivery.ui.verify.ekyc.verify.KycInformationV2
import xyz.be.delivery.ui.verify.ekyc.verify.KycStatusV2
import xyz.be.delivery.util.combineLiveData
import xyz.be.delivery.util.isValidDeliveryRequest
import xyz.be.delivery.util.toPriceUnits
import xyz.be.domain.entity.DraftOrderEntity
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.domain.entity.OrderHistoryEntity
import xyz.be.domain.entity.PADSourceProvider
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion
import xyz.be.model.NoteDelivery
import xyz.be.model.delivery.SubmitKey
import xyz.be.model.delivery.mapping
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.DeliveryCharges
import xyz.be.model.remote.response.FareData
import xyz.be.model.remote.response.Promotion
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.model.remote.response.GeocodeResponse
import xyz.be.model.remote.response.GoodsTypeDataV2
import xyz.be.model.remote.response.KeyValueDataV2
import xyz.be.model.remote.response.padconfig.GoodsTypeData
import xyz.be.model.remote.response.Service
import xyz.be.model.user.Invoice
import xyz.be.model.remote.response.Insurance
import xyz.be.model.remote.banner.Banner
import xyz.be.model.user.User
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.CriteriaCollector
import xyz.be.utils.Result
import xyz.be.data.remote.dto.PlaceOrderResponseV2
import xyz.be.data.remote.dto.FetchKycResponse
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extension.getObjectOrNull

class PadBookingModel(
    internal val apiServiceRepository: ApiServiceRepository,
    internal val userRepository: UserRepository,
    val deliverySharedPref: DeliverySharedPref,
    internal val deliveryTracking: DeliveryTracking,
    internal val padBookingRepository: PadBookingRepository,
    internal val postFavManager: PostFavManager,
    internal val bookingOptimize: BookingOptimize,
    internal val generalRepository: BeGeneralRepository,
    internal val imageCompression: ImageCompression,
    internal val downLoadImage: DownLoadImage
) : ViewModel(), StateHolder {
    private var bulkyMarked: Boolean = false
    /**
     * Seeded with the id of ShowUpSaleState.NONE. AtomicInteger allows it to be read and updated
     * from coroutines on different threads without a lock.
     */
    private var requestCounter = AtomicInteger(ShowUpSaleState.NONE.id)
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
    }
    private var loadJob: Job? = null
    private val addInfoDiffComparator = AddInfoDiffComparator()
    /**
     * The repository's combined data is computed on Dispatchers.Default, off the main thread.
     */
    private val dataFlow = padBookingRepository.getCombinedData().flowOn(Dispatchers.Default)
    /**
     * Until the repository emits, subscribers see Pair(true, empty list). WhileSubscribed(5_000)
     * keeps the upstream alive through short gaps such as a configuration change.
     */
    private val dataState = dataFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Pair(true, listOf<LocationSearchDataEntity>()))
    /**
     * Receives this model as its StateHolder. It is created only on first use, which happens when
     * displayBookingButton first recomputes.
     */
    private val bookingManager: BookingManager by lazy { BookingUIImpl(true, this) }
    /**
     * Although lazy, it is created during construction, because showSharingInfo reads
     * fareBuilder.loading and listSerVice reads fareBuilder.serviceListFlow while their
     * initializers run.
     */
    val fareBuilder by lazy { FareBuilder(::requestFareUpdate) }
    val maxCodByService: LiveData<Int> =
        serviceTypeData.map {
            // Yields 0 when no service matches the type or the service has no maxCodAllStops.
            fareBuilder.findServiceByType(it)?.maxCodAllStops.intOrZero()
        }
    private val goodAttributeState = MutableStateFlow<ListGoodAttributeState>(
        ListGoodAttributeState.Waiting)

    internal val errorEvents = MutableSharedFlow<Pair<Boolean, Int>>()
    internal val bookingEvents = MutableSharedFlow<BookingEvent>()
    internal val refreshEvents = MutableSharedFlow<Int?>()
    /**
     * Null error messages are turned into an empty string. A replay of 0 means an error emitted
     * while nobody collects is dropped.
     */
    val sharedEvents = bookingEvents
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)
    /**
     * Same sharing rule as sharedEvents, so refresh ids emitted with no collector are lost.
     */
    val refreshFlow = refreshEvents.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val optimizeState = bookingOptimize.state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), OptimizeState.None)
    val deliveryRequest = MutableLiveData<DeliveryRequest?>()
    val requestList = MutableLiveData<ArrayList<DeliveryRequest>>()
    // Extra stops are allowed only below the stop limit, without bulky packages and for normal or plus service
    val enableStop = combineLatest(requestList, serviceTypeData) { deliveryRequests, serviceTypes ->
        val greater = deliveryRequests?.size.intOrZero() >= deliverySharedPref.getTimeSlot()
        // Only an explicit true marks a request as bulky; a null isBulkyPackage does not count.
        val isBulky = deliveryRequests?.any { it.isBulkyPackage == true } == true
        greater.not() && isBulky.not() && (serviceTypes == PadServiceType.NORMAL || serviceTypes == PadServiceType.PLUS)
    }
    /**
     * True once the request list is non-null and has at least one entry.
     */
    val roundTripStatus = requestList.map { requests -> !requests.isNullOrEmpty() }

    val noteDeliveryStatus = MutableStateFlow<NoteDeliveryStatus>(NoteDeliveryStatus.None)
    val showAddNoteButton = noteDeliveryStatus.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NoteDeliveryStatus.None)

    internal val placeOrderEvent = MutableLiveData<Event<PlaceOrderData?>>()
    private val addRecipientLiveData = MutableLiveData<String?>()
    private val addRecipientEvents = MutableSharedFlow<Boolean?>()

    private val insuranceLiveData = MutableLiveData<Insurance?>()
    val isInsuranceCut = MutableLiveData(false)
    val insuranceEnabledState = MutableStateFlow(false)
    /**
     * Read-only view of insuranceEnabledState. Writes must go through the mutable field.
     */
    val addInfoVisibleFlow = insuranceEnabledState.asStateFlow()


    /**
     * asLiveData collects the flow only while this LiveData has an active observer.
     */
    private val addInfoVisibleLiveData: LiveData<Boolean> = addInfoVisibleFlow.asLiveData()

    /**
     * The three sources are only triggers: each emission republishes fareBuilder.getSelectedService().
     * MediatorLiveData forwards sources only while it is observed, so the value can be stale until
     * an observer attaches.
     */
    val paymentService = MediatorLiveData<Service?>().apply {
        addSource(serviceTypeData) {
            value = fareBuilder.getSelectedService()
        }
        addSource(paymentOptionState) {
            value = fareBuilder.getSelectedService()
        }
        addSource(addInfoVisibleLiveData) {
            value = fareBuilder.getSelectedService()
        }
    }

    val businessTripNoteState = MutableStateFlow<BusinessTripNoteStatus>(BusinessTripNoteStatus.None)
    internal val addInvoiceFlow = MutableStateFlow<AddInvoiceStatus>(AddInvoiceStatus.None)
    val addInvoiceStatus = MutableStateFlow<AddInvoiceStatus>(AddInvoiceStatus.None)
    /**
     * StateFlows always hold a value, so combine emits right away and again on any change to the
     * note, business-trip note, invoice request or invoice address state.
     */
    val isNoteValid = combine(noteDeliveryStatus, businessTripNoteState, addInvoiceStatus, addInvoiceFlow)
    { note, businessTripNote, invoice, invoiceInfo ->
        NoteInValidState.Success(note, businessTripNote, invoice, invoiceInfo)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NoteInValidState.None)

    /**
     * The first element of the pair is addInvoiceFlow and the second is addInvoiceStatus, following
     * the argument order of combine.
     */
    val invoiceRequestState: StateFlow<Pair<AddInvoiceStatus, AddInvoiceStatus>> =
        combine(addInvoiceFlow, addInvoiceStatus, ::Pair).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            AddInvoiceStatus.None to AddInvoiceStatus.None
        )

    private val locationFlow = userRepository.observeLocations()
    /**
     * Unlike the other shared flows, SharingStarted.Eagerly starts collecting locations at
     * construction and keeps collecting until viewModelScope is cancelled.
     */
    val suggestedLocations = locationFlow.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val fareData = MutableLiveData<FareData?>()
    /**
     * The invoice the customer picked for this order; without one, the first saved invoice is used.
     */
    val selectedInvoice = MutableLiveData<Invoice?>()

    private val kycStatusLive = MutableLiveData(true)
    private val displayBtnLiveData = MutableLiveData(false)
    private var autoOptimizeLive = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    private val insuranceLabelLiveData = MutableLiveData<String?>()
    internal val bookingErrorData = MutableLiveData<Event<BookingError>>()
    internal val errorData = MutableLiveData<String>()
    val deliveryIdLive = MutableLiveData<Long?>()
    val couponLiveData = MutableLiveData<Int>()
    var hasPendingEdit = true
    internal val toggleConfig = ToggleConfig()

    /**
     * True only when the list holds exactly one request. Null or any other size gives false.
     */
    val displayBtnSwap =
        requestList.map { requests -> requests?.size == 1 }

    private val requestsPair = combineLiveData<DeliveryRequest?, ArrayList<DeliveryRequest>>(
        deliveryRequest,
        requestList
    )

    private val accountIdLiveData = MutableLiveData(0)
    /**
     * Seeded once at construction, then recomputed from getCouponApplicability whenever the
     * account id or the payment option state emits.
     */
    internal var paidByRecipient = MediatorLiveData<Int?>().also {
        it.value = getCouponApplicability()
        it.addSource(accountIdLiveData) { _ ->
            it.value = getCouponApplicability()
        }
        it.addSource(paymentOptionState) { _ ->
            it.value = getCouponApplicability()
        }
    }

    val validBooking =
        requestsPair.map {
            // getOrNull(0) passes null for an empty list, so an empty list never throws here.
            isSameAddress(it.first, it.second?.getOrNull(0))
        }
    /**
     * True only when bannerData exists, its pair is valid, displayBtnLiveData is not true and
     * loading is true. A null display flag counts as false and a null loading value counts as
     * false, so loading null yields false.
     */
    val showSharingInfo = combineLatest3(displayBtnLiveData, requestsPair, fareBuilder.loading) { a, b, c ->
        b != null && isSameAddress(b.first, b.second?.getOrNull(0)) && !(a ?: false) && (c ?: false)
    }
    /**
     * The three inputs only trigger a rebuild. The state is built from the current values of
     * requestList, getDeliveryRequest, getFeeData and scheduleTimeLive.
     */
    val bookingStateLiveData = combineLatest3(displayBtnLiveData, fareBuilder.priceInfoLive, deliveryIdLive) { _, _, _ ->
        bookingManager.resolveState(requestList.value, deliveryRequest.value, displayBtnLiveData.value, deliveryIdLive.value)
    }

    private val submittingLive = MutableLiveData(false)
    /**
     * The form is valid while the booking button is enabled.
     */
    private val isFormValid: LiveData<Boolean> = bookingStateLiveData.map { it.second }
    /**
     * Each source sets the value by a different rule, so the result depends on which source
     * emitted last. The display flag copies validBooking, validBooking is gated by the flag, and a
     * service type change uses canSubmit.
     */
    val displayBtnAddRecipient = MediatorLiveData<Boolean?>().apply {
        addSource(displayBtnLiveData) {
            value = validBooking.value
        }
        addSource(validBooking) { deliveryRequest ->
            value = displayBtnLiveData.value == false && deliveryRequest ?: false
        }
        addSource(serviceTypeData) {
            value = canSubmit()
        }
        value = canSubmit()
    }
    internal val submittedBookingStates = MutableSharedFlow<BookingState>()
    internal val couponEvents = MutableSharedFlow<Int?>()
    private val messageLiveData = MutableLiveData<String?>()
    private val showError = MutableLiveData<Int?>()
    private val addInfoState = MutableStateFlow<ShowOtpState?>(ShowOtpState.None)
    private val kycInfoState = MutableStateFlow(UpdatePriceInfo())
    /**
     * kycInfoState is only a trigger; the result comes from fareBuilder.paymentOption. Because
     * StateFlow skips values equal to the current one, setting an equal UpdatePriceInfo does not
     * refresh it.
     */
    private val insuranceStateFlow = kycInfoState.map {
        fareBuilder.paymentOption.value?.let { option -> PaymentMethodState.Data(option) } ?: PaymentMethodState.Empty
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PaymentMethodState.Empty)
    internal val addressFlow = MutableStateFlow(false)
    private val couponStatusState = MutableStateFlow(PadServiceType.NORMAL)
    /**
     * Inputs are triggers only. The selected service's promoted payment mode is looked up in the
     * cached options under the "PAD" key, and the result is None if any step yields null.
     */
    private val _paymentOptionState = combine(addressFlow, couponStatusState, kycInfoState) { _, _, _ ->
        fareBuilder.getSelectedService()?.promote?.paymentMode
            ?.let { CachedData.getInstance().findFirstOption("PAD", it) }
            ?.let { PaymentOptionState.Success(it) } ?: PaymentOptionState.None
    }
    
    private val commodityClassification = combine(couponStatusState, goodAttributeState)
        { type, attribute ->
            commodityClassification(type, attribute)
        }

    val upSaleStateFlow = MutableStateFlow<DeliveryPlusUpSaleState>(DeliveryPlusUpSaleState.None)
    private val deliveryPlusUpSaleFlow = upSaleStateFlow.asStateFlow()


    /**
     * Rebuilds the service cards whenever the schedule flag, selected type, service list, price
     * info, add-info visibility or up-sale state changes. The first lambda parameter, isSchedule,
     * receives addressFlow, and type receives couponStatusState.
     */
    val listSerVice = combine(addressFlow, couponStatusState, fareBuilder.serviceListFlow, kycInfoState, addInfoVisibleFlow, upSaleStateFlow){ isSchedule, type, serviceList, _, isAddInfoVisible, requestUpSale ->
        serviceList.map { service ->
            val promoBuilder = PromoBuilder()
            promoBuilder.setPromotionState(fareBuilder.isPromoApplied(), fareBuilder.getCoupon())
            promoBuilder.service = service
            val info = promoBuilder.calculatePriceInformation()
            // A promo price is shown only for a valid, usable discount, and only for the selected
            // service type unless the promo was entered manually.
            val promoPrice = if(info.isDiscountValid && info.canUse == true
                && (service.serviceType == type.id || promoBuilder.isManual)) {
                // When add-info is visible, the final charges are used instead of the base promo
                // charges.
                if (isAddInfoVisible) info.finalPromoDeliveryCharges else info.promoDeliveryCharges
            } else null
            val originalPrice = if(isAddInfoVisible) info.finalDeliveryCharges.doubleOrZero() else info.totalPrice
            // Example: when scheduling with no promo, the card shows OnSurCharge(totalPrice,
            // scheduleTotalPrice). When scheduling with a promo equal to the schedule promo, it
            // falls through to OnDemandPrice(totalPrice, promoPrice).
            val promotion = if(isSchedule && (info.promoDeliveryCharges != info.schedulePromoDeliveryCharges || promoPrice == null)) {
                if(promoPrice != null) ServicePrice.OnSurCharge(info.promoDeliveryCharges, info.schedulePromoDeliveryCharges) else ServicePrice.OnSurCharge(info.totalPrice, info.scheduleTotalPrice)
            } else {
                if(promoPrice != null) ServicePrice.OnDemandPrice(info.totalPrice, promoPrice)
                else ServicePrice.OnDemandPrice(originalPrice, null)
            }
            // Recommend tags show only for an enabled service with non-empty tags, and only after
            // the up-sale state reaches Showed.
            val hasRecommend = CriteriaCollector.factory.create()
                .and(service.status == PadServiceStatus.ENABLE.id)
                .and(service.recommendTags.orEmpty().isNotEmpty())
                .and(requestUpSale == DeliveryPlusUpSaleState.Showed).result
            ServiceModel(
                icon = service.icon.toServiceIconUI(),
                name = service.title.orEmpty(),
                description = service.message.orEmpty(),
                type = PadServiceType.values().find { service.serviceType != null && it.id == service.serviceType } ?: PadServiceType.NORMAL,
                price = promotion,
                enable = service.status == PadServiceStatus.ENABLE.id,
                selected = service.serviceType == type.id,
                condition = service.condition.toCondition(),
                isNew = service.isNew,
                premiumTags = service.premiumTags.orEmpty(),
                recommendTags = if(hasRecommend) service.recommendTags.orEmpty() else ""
            )
        }.takeIf { it.isNotEmpty() }?.let { ListServiceState.ServiceView(it) } ?: ListServiceState.None
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000),  ListServiceState.None)

    /**
     * Flattens the card state to its service list, which is empty whenever the state is not a
     * ServiceView.
     */
    private val addressState = listSerVice.map { state ->
        (state as? ListServiceState.ServiceView)?.data.orEmpty()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Picks the service whose type matches the selected type, or None when the list has no such
     * service.
     */
    val currentSendCoin = combine(fareBuilder.serviceListFlow, couponStatusState) { services, type ->
        currentSendCoin(services, type)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SpendCoinState.None)

    /**
     * Reads couponStatusState.value instead of combining with it. This still updates on a type
     * change because listSerVice itself depends on couponStatusState.
     */
    private val selectedServiceFlow = listSerVice.map { state ->
        (state as? ListServiceState.ServiceView)?.data?.firstOrNull { it.type == couponStatusState.value }
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * Empty string unless the payment option state is Success with an image.
     */
    private val paymentIconFlow: Flow<String> = _paymentOptionState.map {
        (it as? PaymentOptionState.Success)?.data?.image.orEmpty()
    }.flowOn(Dispatchers.Default)

    /**
     * Empty string unless the payment option state is Success with a display name.
     */
    private val paymentNameFlow: Flow<String> = _paymentOptionState.map {
        (it as? PaymentOptionState.Success)?.data?.displayName.orEmpty()
    }.flowOn(Dispatchers.Default)
    /**
     * Kept inputs act as triggers too. bookingStatePair and fareBuilder are read at emission time,
     * so changes to them alone do not recompute the suggestion.
     */
    val paymentSuggestion =
        combine(paymentIconFlow, paymentNameFlow, _paymentOptionState, kycInfoState, couponStatusState, fareBuilder.serviceListFlow) { applicableIcon, defaultDisplayIcon, paymentOptionState, _,
                                                                                                              _, services ->
            if ((paymentOptionState !is PaymentOptionState.Success)) return@combine PromotePaymentSuggestionModelState.None

            val serviceFeeModel = services.find {
                it.serviceType == fareBuilder.getSelectedService()?.serviceType
            }
            val state = bookingStateLiveData.value?.first
            // No suggestion is shown during the ADD_INFO step.
            if(state == BookingState.ADD_INFO) return@combine PromotePaymentSuggestionModelState.None

            if(serviceFeeModel?.recommendUsePromote != true) {
                return@combine PromotePaymentSuggestionModelState.None
            }

            // No suggestion is needed when the user already pays with the promoted mode.
            if(serviceFeeModel.promote?.paymentMode == fareBuilder.paymentOption.value?.paymentMethod) {
                return@combine PromotePaymentSuggestionModelState.None
            }

            // Missing discount data gives a saving of 0.
            val saveMoney = serviceFeeModel.promote?.bestPromotion?.discountCharges.longOrZero()
            val promotePaymentSuggestion = PromotePaymentSuggestionModel(
                urlImage = paymentOptionState.data.image.let { if (it.isNullOrEmpty()) applicableIcon else it },
                resImage = resolvePaymentIcon(paymentOptionState.data.paymentMethod),
                price = saveMoney.toDouble(),
                paymentName = paymentOptionState.data.displayName.ifEmpty { defaultDisplayIcon },
                isSchedule = addressFlow.value,
                paymentMethod = paymentOptionState.data.paymentMethod
            )
            PromotePaymentSuggestionModelState.Success(promotePaymentSuggestion)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PromotePaymentSuggestionModelState.None)

    private var isPending = true
    private var isIdle = true
    /** The places of the stops whose route the customer kept (null: none kept). */
    private var keptRoute: List<Pair<Double, Double>>? = null

    private val draftState = MutableStateFlow(false)
    val insuranceOptInFlow = MutableStateFlow(BookingInsuranceOptIn())
    /**
     * Insurance is hidden for drafts and otherwise follows the opt-in config.
     */
    val insuranceVisible = combine(draftState, insuranceOptInFlow){ draft, optIn ->
        !draft && optIn.isOptIn
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    internal val giftConfigState = MutableStateFlow<GiftConfigStatus>(GiftConfigStatus.None)
    val addInfoStateFlow = giftConfigState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), GiftConfigStatus.None)
    val deliveryPlusFlow = MutableStateFlow<DeliveryPlusIntoState>(DeliveryPlusIntoState.None)
    private val deliveryPlusIntoFlow = deliveryPlusFlow.asStateFlow()

    private val bulkyTextState = MutableStateFlow("")
    val bulkyTextFlow = bulkyTextState.asStateFlow()

    val enableGiftState = MutableStateFlow<EnableGiftByService>(EnableGiftByService.None)
    /**
     * Emits a new EnableGiftService whenever the gift config, selected type or price info changes.
     */
    val enableBulkyByService =
        combine(enableGiftState, couponStatusState, kycInfoState) { config, type, info ->
            enableBulkyByService(config, type, info)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EnableGiftService.None)

    fun giftConfigStatus(): StateFlow<GiftConfigStatus> = addInfoStateFlow
    fun giftConfigStatusFlow(): StateFlow<GiftConfigStatus> = addInfoStateFlow
    fun enableGiftService(): StateFlow<EnableGiftService> = enableBulkyByService
    fun enableGiftServiceFlow(): StateFlow<EnableGiftService> = enableBulkyByService

    /** Whether the delivery-plus up-sale has been shown, as of the read. */
    val upsaleLiveData: LiveData<Boolean>
        get() = MutableLiveData(upSaleStateFlow.value == DeliveryPlusUpSaleState.Showed)

    val insurancePackageFlow = MutableStateFlow<InsurancePackageState>(InsurancePackageState.Waiting)

    private val resultLiveData = MutableLiveData<Any?>()
    private val isProcessingLive = MutableLiveData(false)


    /**
     * Handles of the jobs that the methods below start. Each method cancels its previous job before
     * it starts a new one, so only the latest load of each kind completes.
     */
    private var detailJob: Job? = null
    private var bookingJob: Job? = null
    private var locationSearchJob: Job? = null
    private var deliPlusIntroJob: Job? = null
    private var orderDetailJob: Job? = null
    private var pendingJob: Job? = null

    private var selectedServiceId: Int? = null
    private var draftCode: String? = null
    internal var draftOrderCode: String? = null
    private var forceNormalService = false
    val isNormalServiceOnly: Boolean get() = forceNormalService
    val isOrderDetailLoading: Boolean get() = forceNormalService
    private var isAutoSubmitEnabled = false
    internal var isUploadInProgress = false
    private var fareChecked = false
    private var submitting = false
    private var busy = false
    private var smsServiceDefaultApplied = false
    private var hasSmsSpecialService = false
    private var deliPlusIntroShown = false
    private var isLimitEnabled = false
    private var isBookingOpenedTracked = false
    private var scheduledTime: Int? = null
    internal var pendingStep: Int? = null
    var orderCode: String? = null
        private set
    var lastCount: Int? = null
        private set

    private val insuranceEnabled = MutableLiveData(false)
    private val editingOrderLive = MutableLiveData<DeliveryRequest?>()
    private val editingStop: DeliveryRequest? get() = editingOrderLive.value
    private val activityPredicate = MutableStateFlow(false)
    private val hasWalletLiveData = MutableLiveData(false)
    private val kycInfoLive = MutableLiveData<KycInformationV2?>()
    val errorEvent = MutableLiveData<Event<ErrorResponse>>()
    /**
     * An overlap warning from place order: the error code and the overlapping order's schedule.
     */
    /**
     * An optimized route: whether it came without a fare, and the stops in their new order.
     */
    /**
     * A booking snapshot to share, and the code of a draft order saved for sharing.
     */
    val shareInfoFlow = MutableSharedFlow<BookingShareInfo>()
    /**
     * The up-sale text shown with the calculated fare, read from the stored configuration.
     */
    val fareUpsaleContent = MutableStateFlow("")
    val shareCodeFlow = MutableSharedFlow<String>()
    val optimizeResult = MutableLiveData<Event<Pair<Boolean, List<DeliveryRequest>>>>()
    val scheduleOverlapEvent = MutableLiveData<Event<Pair<Int, String>>>()
    /**
     * The result of a scheduled order; an immediate order goes to placeOrderEvent instead.
     */
    internal val bookingResultData = MutableLiveData<Event<PlaceOrderResponseV2>>()
    private val insuranceLabelData = MutableLiveData<Int?>()
    internal val combinedLiveData = MediatorLiveData<Triple<DeliveryRequest, Int?, Pair<String, String?>?>>()
    private val pendingForOtp = MutableStateFlow(false)
    private val isTimerEligible = MutableStateFlow(false)
    internal val effects = MutableSharedFlow<Any?>()
    private val bannerData: LiveData<Banner?> = MutableLiveData()
    private val combinedData = MediatorLiveData<Pair<DeliveryRequest, ArrayList<DeliveryRequest>?>>()
    private val stopsFlow: StateFlow<List<DeliveryRequest>?> = MutableStateFlow(null)
    // The goods types and bulky fee that the stop details' created-lifecycle collector reads.
    internal val eventsFlow: Flow<Any?> get() = getGoodAttributeStates()
    private val insuranceFlow: SharedFlow<Boolean> = MutableSharedFlow()
    private val couponTextFlow: StateFlow<String?> = MutableStateFlow(null)
    private val actionData = MutableLiveData<Any?>()
    internal val fareState = MutableSharedFlow<FareState>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so resetState runs
     * once every holder above is initialized.
     */
    init {
        resetState()
    }

    /**
     * A missing booking state blocks submission, but a null isSubmitting does not, because only true
     * counts as submitting.
     */
    private fun canSubmit(): Boolean =
        submittingLive.value != true && bookingStateLiveData.value?.second == true
    internal val isSubmitAllowed: Boolean get() = canSubmit()
    internal val isCommitReady: Boolean get() = canSubmit()

    /**
     * The map is handed to PaymentOTPVerification without changes.
     */
    private fun showFlutterOtp(data: HashMap<String, Any>) = viewModelScope.launch(Dispatchers.IO) {
        addInfoState.value = ShowOtpState.PaymentOTPVerification(data)
    }

    /**
     * Arguments are positional, so their order must match the AllDetailsRequestV2 constructor.
     * Null name and phone become empty strings. A themeId of "7" becomes 7, and a non-numeric one
     * such as "x" becomes null.
     */
    internal fun toAllDetailsRequest(newFlag: DeliveryRequest): AllDetailsRequestV2 {
        val criteriaResults: List<RequestKeyValue> = buildRequestKeyValues(deliver = newFlag)
        return AllDetailsRequestV2(
            criteriaResults,
            newFlag.address,
            shortenAddress(newFlag.address),
            newFlag.addressLabelV2,
            newFlag.latitude,
            newFlag.longitude,
            newFlag.cod,
            newFlag.name.orEmpty(),
            newFlag.phoneNo.orEmpty(),
            newFlag.notes,
            newFlag.isAnonymous,
            newFlag.giftNote,
            newFlag.themeId?.toIntOrNull(),
            newFlag.isGift,
            newFlag.isBulkyPackage,
            newFlag.useSmsService,
            newFlag.floor,
            newFlag.useDoorToDoorService,
            newFlag.isRoundTrip
        )
    }

    /**
     * Only switches the fare builder to loading and computes nothing here.
     */
    internal fun recalculateFare() {
        fareBuilder.showLoading()
    }

    private fun showMomoRequest(deepLinkInfo: DeepLinkInfo) = viewModelScope.launch(Dispatchers.IO) {
        addInfoState.value = ShowOtpState.MomoRequesting(deepLinkInfo, true)
    }

    /**
     * A null url or token is sent as an empty string, while orderIds is passed through unchanged.
     */
    private fun showOtp(url: String?, token: String?, orderIds: List<String>) =
        viewModelScope.launch(Dispatchers.IO) {
            addInfoState.value =
                ShowOtpState.RequireData(
                    url ?: "",
                    token ?: "",
                    orderIds,
                )
        }

    /**
     * Builds one key/value entry per goods type from the selected items. For the category type,
     * the free-text other details are mapped to the keys of the matching "high_value" sub-values.
     */
    private fun buildRequestKeyValues(deliver: DeliveryRequest): List<RequestKeyValue> {
        // A null classification gives an empty list, so the request carries no criteria.
        return (deliver.commodityClassification ?: emptyList()).map { type ->
            val selectedKeys = type.values.filter { it.selected }.map { it.key }
            // Other details are attached only to the category entry, and only when the free text
            // is non-empty.
            val hasOtherDetail = CriteriaCollector.create()
                .add(type.submit_key == SubmitKey.CATEGORY.key)
                .add(!deliver.goodsTypeOtherDetail.isNullOrEmpty())
                .result
            var otherDetail: String? = null
            if (hasOtherDetail) {
                // For example, "Phone, Laptop" becomes ["Phone", "Laptop"]. Each item is swapped
                // for the key of the high_value sub-value whose value matches it, and unmatched
                // items are kept as typed. The result is joined with ", ". If there is no
                // high_value entry, every item is kept verbatim.
                val details = deliver.goodsTypeOtherDetail?.split(",")?.map { it.trim() }
                val subValues = type.values.firstOrNull { it.key == "high_value" }?.subValues
                val detailKeys = details?.map { detail ->
                    subValues?.firstOrNull { it.value == detail }?.key ?: detail
                }
                otherDetail = detailKeys?.joinToString(", ")
            }
            RequestKeyValue(type.submit_key, selectedKeys.joinToString(":::"), otherDetail)
        }
    }

    private fun showVnpayQrVerify(
        qrImageUrl: String, amount: String, orderId: String,
        transactionId: String, orderCode: Int, vnpayQrDeeplink: String
    ) = viewModelScope.launch(Dispatchers.IO) {
        addInfoState.value =
            ShowOtpState.VnpayQrVerification(
                qrImageUrl,
                amount,
                orderId,
                transactionId,
                orderCode,
                vnpayQrDeeplink,
            )
    }

    /**
     * The work runs through launchSafe rather than a plain launch.
     */
    private fun markBulkyAsRead(list: List<DeliveryRequest>) = launchSafe {
        markAsReadBulky(list)
    }

    private fun setBulkyMarked() {

        // Only ever set to true here.
        bulkyMarked = true
    }

    /**
     * Swaps location and contact details between the current request and the first entry
     * of the request list.
     */
    private fun syncRequestsFromList() {
        // Both values are read before currentRequest is cleared, because the swap needs the
        // original values.
        val popupState = deliveryRequest.value
        val listViewState = requestList.value

        val firstRequest = listViewState?.getOrNull(0)
        // The copy is taken before the list is rewritten, so currentRequest later receives the
        // first entry's original location and contact.
        val movedOption = firstRequest?.copy()

        // The request stays null if either side is missing, because the rebuild below needs both
        // movedOption and popupState.
        deliveryRequest.value = null

        // COD and goods are kept on the list entry only when the current request had an address,
        // and are otherwise reset to 0 and null.
        if (popupState != null && listViewState != null && firstRequest != null) {
            listViewState[0] = firstRequest.copy(
                latitude = popupState.latitude,
                longitude = popupState.longitude,
                address = popupState.address,
                addressName = popupState.addressName,
                addressLabel = popupState.addressLabel,
                name = popupState.name,
                phoneNo = popupState.phoneNo,
                cod = if (popupState.hasAddress) firstRequest.cod else 0,
                commodityClassification = if (popupState.hasAddress) firstRequest.commodityClassification else null,
                floor = popupState.floor
            )
            // The same list instance is reassigned so that LiveData notifies observers of the
            // in-place change.
            requestList.value = listViewState
        }

        if (movedOption != null && popupState != null) {
            // The rebuilt current request always drops COD and goods, whatever the first entry
            // held.
            deliveryRequest.value = popupState.copy(
                latitude = movedOption.latitude,
                longitude = movedOption.longitude,
                address = movedOption.address,
                addressName = movedOption.addressName,
                addressLabel = movedOption.addressLabel,
                name = movedOption.name,
                phoneNo = movedOption.phoneNo,
                cod = 0,
                commodityClassification = null,
                floor = movedOption.floor
            )
        }
    }

    private fun saveOrderToShare(request: DeliveryRequest, list: ArrayList<DeliveryRequest>, serviceTypeId: Int?, serviceId: Long?) {
        locationSearchJob?.cancel()
        locationSearchJob = viewModelScope.launch {
            recalculateFare()
            val fbState = noteDeliveryStatus.value as? NoteDeliveryStatus.Success
            // Integer division by 1000, so 1,700,000,500 becomes 1,700,000; the result is passed
            // on as timePickUp.
            val serviceIdSec = serviceId?.div(1000)
            val requestItemList: ArrayList<String>? =
                fbState?.data?.listImage
            // Uses the note content from the note-delivery success state when that state exists;
            // otherwise the request keeps its own notes.
            val requestNew = request.copy(
                notes = if (fbState != null) fbState.data.content else request.notes,
            )
            val paymentOption = fareBuilder.buildPaymentOption()
            val businessIdPayment = paymentOption.getLongBusinessId()
            val promotion = fareBuilder.getCoupon()
            // A coupon supplies only an accountId and a promotion only a promoId; a null id, or no
            // applied promo, leaves both values null.
            val (accountId, promoId) = when (promotion) {
                is Coupon -> promotion.accountId?.let {
                    Pair(
                        it,
                        null
                    )
                }

                is Promotion -> promotion.promoId?.let { Pair(null, it) }
                else -> Pair(null, null)
            } ?: Pair(null, null)
            val numberAttemptRequestInt = paidByRecipient.value
            val invoiceStatus = addInvoiceStatus.value as? AddInvoiceStatus.Success
            // An invoice id is sent only when the add-invoice state succeeded with true and the
            // payment method is not 18; it comes from the fare data first, then the first entry of
            // the invoice list.
            val invoice: String? = if (invoiceStatus?.data == true) {
                val invoiceSharare =
                    if (paymentOptionState.value?.paymentMethod != 18) {
                        selectedInvoice.value?.id ?: suggestedLocations.value.getOrNull(0)?.id
                    } else {
                        null
                    }
                invoiceSharare
            } else {
                null
            }
            val businessTripNote =
                ((businessTripNoteState.value as? BusinessTripNoteStatus.Success)?.data)
            val locationId = fbState?.data?.preTip?.name
            when (
                val result = withContext(Dispatchers.IO) {
                    saveMultiOrderToShare(
                        featuresList = requestItemList,
                        model = this@PadBookingModel,
                        requests = list,
                        dataSharingRequest = request,
                        paymentOption = paymentOption,
                        deliveryRequest = requestNew,
                        from = accountId,
                        to = promoId,
                        extraCode = locationId?.toString(),
                        additionalServiceId = numberAttemptRequestInt,
                        bookingFee = businessIdPayment,
                        businessTrip = businessTripNote,
                        scheduleOption = serviceTypeId,
                        packageId = invoice?.toLongOrNull(),
                        scanPackageId = serviceIdSec
                    )
                }
            ) {
                is Result.Error -> {
                    val error = result.throwable
                    val code = (error as? BeApiErrorException)?.errorCode
                    val message = result.throwable.errorMessage()
                    // Failures that are not BeApiErrorException have no code, so they never reach
                    // the error event.
                    if (code != null) {
                        errorEvent.value =
                            Event(
                                ErrorResponse(
                                    "",
                                    message,
                                    code
                                )
                            )
                    }
                }

                is Result.Success -> {
                    val data = result.data
                    val shareCode: String? = data.draftOrderCode
                    // A success without a draft order code emits nothing.
                    if (shareCode != null) {
                        shareCodeFlow.emit(shareCode)
                    }
                }
            }
            // Runs after both the error and the success branch, once the result has been handled; the loading that
            // recalculateFare showed ends with it (it disables the optimised-route button).
            fareBuilder.clearFareLoading()
            fareBuilder.clearLoading()
        }
    }

    private fun updateKycAllowed(kycStatus: Int) {
        // Location sharing is stored as enabled for every KYC status except the BLOCKED value.
        deliverySharedPref.setLocationShared(
            kycStatus != KycStatusV2.BLOCKED.value
        )
    }

    private suspend fun emitOpenAddMoreInfo() {
        val listRequest = requestList.value.orEmpty()
        // The list is copied into a new ArrayList, so the event keeps a snapshot that later
        // changes to requestList do not affect.
        bookingEvents.emit(
            BookingEvent.OpenAddMoreInfoState(
                -2,
                arrayListOf<DeliveryRequest>().also { it.addAll(listRequest) },
                deliveryRequest.value.orEmptyRequest()
            )
        )
    }

    private fun updateDeliPlusIntroShow() = launchInScope {
        deliverySharedPref.setReminderEnabled(true)
        deliPlusIntroShown = true
    }

    private fun getRemainingCodAmount(): Int {
        // Negative COD values count as zero; if the list is null the sum is null and is read
        // through intOrZero.
        val listCodAmount = requestList.value?.sumOf { if (it.cod > 0) it.cod else 0 }
        // Worked example: a total of 500 with CODs of 200 and 100 gives 200; a total of 250 gives
        // -50, which is clamped to 0.
        return (totalPrice.minus(listCodAmount.intOrZero())).run { if (this > 0) this else 0 }
    }

    private fun getCouponApplicability(): Int? {
        // Returns the Int form of a check that is true only when there is at most one request, the
        // payment method is 1, and the account id passes isOne.
        return (requestList.value?.getOrNull(1) == null && paymentOptionState.value?.paymentMethod == 1 && accountIdLiveData.value.isOne()).booleanToInt()
    }

    private fun addCurrentRequest() {
        val state = bookingStateLiveData.value?.first
        val requestNew = deliveryRequest.value
        if (requestNew != null) {
            // The request is appended as a copy marked not editing and added, so the request
            // stored in currentRequest is not changed.
            requestList.value = ArrayList(
                requestList.value.orEmpty() + requestNew.copy()
            )
            // No fare update is requested while the booking is in the ADD_INFO state.
            if (state != BookingState.ADD_INFO) {
                requestFareUpdate()
            }
        }
    }

    /**
     * Returns null for a null list and Unit otherwise. The steps run in order because the up-sale,
     * intro and insurance steps all use the service type resolved in the middle.
     */
    private fun processServices(services: List<Service>?): Unit? {
        if (services == null) return null

        // GoodAttributeState
        val goodAttributeDataMap: MutableMap<PadServiceType, GoodAttributeData> = mutableMapOf()
        services.forEach { service ->
            val serviceType = PadServiceType.values().find {
                // Unknown or null type ids fall back to NORMAL. Several such services therefore
                // share the NORMAL key, and the last one wins.
                it.id == service.serviceType
            } ?: PadServiceType.NORMAL
            val fareDetail = service.getOriginalFareDetail()
            // A missing fare detail or missing charges gives a bulky fee of zero.
            val bulkyFee = fareDetail?.deliveryCharges?.bulkyFee.orZero()

            // Null goods types become an empty list, so every service gets an entry.
            val goodsTypes = service.goodsTypes?.map { it.toGoodsTypeDataV2() } ?: mutableListOf()
            goodAttributeDataMap[serviceType] = GoodAttributeData(goodsTypes, bulkyFee)
        }
        goodAttributeState.update { ListGoodAttributeState.Ready(goodAttributeDataMap) }

        // get data button configuration
        val enableGiftByService = mutableMapOf<PadServiceType, SmsDataByService>()
        services.forEach {
            val serviceType = PadServiceType.values().find { serviceType -> it.serviceType == serviceType.id } ?: PadServiceType.NORMAL
            val fareDetail = it.getOriginalFareDetail()
            val deliveryCharges = fareDetail?.deliveryCharges

            // Each flag is enabled only by an explicit true, and null counts as disabled. Missing
            // fee configs become zero.
            val data = SmsDataByService(
                it.enableBulkyPackage == true,
                it.enableGift == true,
                it.enableDoor2Door == true,
                deliveryCharges?.fareSmsFeeConfig.orZero(),
                deliveryCharges?.fareDoorToDoorConfig.orZero()
            )
            enableGiftByService[serviceType] = data
        }
        enableGiftState.update { EnableGiftByService.Success(enableGiftByService) }

        // check booking state
        finalHandlerUpdateBookingState(services)

        val serviceData = services
        val serviceTypeData = serviceTypeData.value
        // Prefers the enabled service that matches the current selection, otherwise the first
        // enabled service. Example: PLUS is selected but disabled, and the services are [NORMAL
        // enabled, PLUS disabled], so NORMAL is chosen.
        val selectedService = serviceData.find { it.status == PadServiceStatus.ENABLE.id && it.serviceType ==  serviceTypeData?.id } ?: serviceData.find { it.status == PadServiceStatus.ENABLE.id}
        // With no enabled service, or an unknown type id, the default is NORMAL.
        val finalServiceTypeDefault = PadServiceType.values().find { selectedService?.serviceType != null && it.id == selectedService.serviceType} ?: PadServiceType.NORMAL

        // The promo type is updated from the resolved service before setServiceType publishes it.
        fareBuilder.updatePromoType(fareBuilder.findServiceByType(finalServiceTypeDefault))

        setServiceType(finalServiceTypeDefault)

        if (!busy) {
            // Only a state still at None changes. It becomes Show when an enabled PLUS service has
            // firstTimeContent, with missing texts turned into empty strings, and Done otherwise.
            deliveryPlusFlow.update {
                when (it) {
                    DeliveryPlusIntoState.None -> {

                        val serviceDefaultData =
                            serviceData.find { service -> service.serviceType == PadServiceType.PLUS.id && service.status == PadServiceStatus.ENABLE.id }?.let { content ->
                                content.firstTimeContent?.run {

                                    DeliveryPlusIntoState.Show(
                                        TwoHourIntro(
                                            title.orEmpty(),
                                            headline.orEmpty(),
                                            description.orEmpty(),
                                            url.orEmpty(),
                                            mainTitle.orEmpty(),
                                            mainDescription.orEmpty().map { item -> item.toMainDescriptionItem() }
                                        )
                                    )
                                } ?: DeliveryPlusIntoState.Done
                            } ?: DeliveryPlusIntoState.Done
                        serviceDefaultData
                    }
                    else -> it
                }
            }
        }
        // Set even when the intro step was skipped, so every later call leaves the intro state as
        // it is.
        busy = true
        // the up-sale is offered only once
        val showUpSale = requestCounter.compareAndSet(ShowUpSaleState.SHOW.id, ShowUpSaleState.DONE.id)

        if (finalServiceTypeDefault == PadServiceType.NORMAL && showUpSale) {
            upSaleStateFlow.update {
                when (it) {
                    DeliveryPlusUpSaleState.None -> {
                        val serviceDefaultData = serviceData.find { service -> service.serviceType == PadServiceType.PLUS.id && service.status == PadServiceStatus.ENABLE.id }
                        val currentLimit = deliverySharedPref.searchDistance
                        val count = deliverySharedPref.maximumCalculateFareUpsaleCount
                        val tags = serviceDefaultData?.recommendTags

                        // Shows only when an enabled PLUS service has at least one recommend tag
                        // and either maxDistance is negative or retryLimit is below it. Example:
                        // maxDistance 3 and retryLimit 1 give Show and store 2 in radiusMeters;
                        // with retryLimit 3 the result is Done.
                        if (!(serviceDefaultData == null || tags == null || tags.isEmpty()) && (currentLimit < 0 || count < currentLimit)) {
                            deliverySharedPref.maximumCalculateFareUpsaleCount = count + 1
                            DeliveryPlusUpSaleState.Show
                        } else {
                            DeliveryPlusUpSaleState.Done
                        }
                    }
                    else -> it
                }
            }

        }

        // update Insurance packageId
        val serviceTypeNeedInsurancePackage = serviceData.any { it.serviceType != null && finalServiceTypeDefault.id == it.serviceType && hasNoInsurancePackage(it) }
        // When the resolved service has no selected package, insurance is switched off and the
        // state waits. Otherwise packages are loaded from the same list.
        if (serviceTypeNeedInsurancePackage) {
            insuranceEnabled.value = false
            insurancePackageFlow.update {
                InsurancePackageState.Waiting
            }
        } else {
            updateInsurancePackages(services)
        }
        return Unit
    }

    /**
     * True only when all four hold: NORMAL is selected, the wallet value is not true (null counts
     * as no wallet), auto refresh is on, and the payment method is not 36. A null payment option
     * also passes the last check.
     */
    private fun evaluateCriteria(): Boolean = CriteriaCollector.factory
        .and(serviceTypeData.value == PadServiceType.NORMAL)
        .and(hasWalletLiveData.value != true)
        .and(deliverySharedPref.isAutoRefresh())
        .and(paymentOptionState.value?.paymentMethod != 36)
        .result

    /**
     * Syncs the toggle with the insurance switch
     */
    private fun updateToggleState() {
        // Nothing is written when insurance is unavailable or the payment method is 18.
        if (!isInsuranceAvailable()) return

        val selectPaymentMethod = paymentOptionState.value?.paymentMethod
        if (selectPaymentMethod == 18) return

        // A null value counts as off. Turning on also clears isDarkMode before toggleConfig reads
        // the preferences.
        val isTurnOn = insuranceEnabled.value == true
        if (isTurnOn) deliverySharedPref.setNightMode(false)
        toggleConfig.updateState(deliverySharedPref, isTurnOn)
    }

    /**
     * Runs on Dispatchers.IO and returns the launched Job. The PAD cache is filled from
     * getCachedInvoices only when it holds no options.
     */
    private fun getLastPaymentOption() = viewModelScope.launch(Dispatchers.IO) {
        if (!CachedData.getInstance().getOptions("PAD").isNotEmptyList()) {
            val paymentOptions: List<PaymentOption> = userRepository.getCachedInvoices()
            CachedData.getInstance().putOptions("PAD", paymentOptions)
        }

        // Without a preferred option, fareBuilder keeps its current payment, card, business and
        // tenor selection.
        CachedData.getInstance().findPreferredOption("PAD")?.let { option->
            fareBuilder.selectPaymentMethod(option.paymentMethod)
            fareBuilder.selectCardId(option.getCardId())
            fareBuilder.selectBusinessId(option.businessId)
            fareBuilder.selectTenor(option.tenor?.number)
        }

    }

    private fun postFavorites() {
        requestList.value?.forEach {
            if (it.canEditFav && it.isCheckFavorite) {
                // The flag is true only when both the name and the phone number are null or empty.
                val nameConditional = if (it.name.isNullOrEmpty()) {
                    it.phoneNo.isNullOrEmpty()
                } else {
                    false
                }
                postFavManager.submit(it, it.isCheckFavorite, nameConditional)
            }
        }
        // Called once after the loop, even when nothing was submitted.
        postFavManager.postNext()
    }

    private fun fetchScheduleDetails(deliveries: ArrayList<DeliveryRequest>, sd: DeliveryRequest, scheduleTime: Long?) {
        detailJob?.cancel()
        // Runs on the main dispatcher, so the worker can write the view model's LiveData; at once, so the fare
        // shows as loading as soon as it is asked for (a stop added meanwhile then opens its details).
        detailJob = viewModelScope.launch(Dispatchers.Main.immediate) {
            callApiGetAllScheduleDetails(deliveries, sd, scheduleTime)
        }
    }

    // --- Location usecases ---

    private var pendingGeocode: LatLng? = null

    private fun getLocationInformation(latLng: LatLng) = viewModelScope.launch {
        pendingGeocode = latLng
        // The callback passes the original latLng along with the geocode result, so
        // onLocationInformation can link the result to the point that was asked for.
        apiServiceRepository.geocode(latLng.latitude, latLng.longitude) {
            onLocationInformation(latLng, it)
        }
    }

    private fun callApiPlaceOrder(
        deliveryInfo: DeliveryRequest,
        senderData: ArrayList<DeliveryRequest>,
        postPaidMethodId: Int?,
        timeToPickup: Long?
    ) {
        // Cancelling first means only the latest booking attempt posts results. An earlier attempt
        // stops at its next suspension point, such as the IO switch below.
        bookingJob?.cancel()
        // Runs on Main because the error branches below assign LiveData values directly, and
        // direct assignment must happen on the main thread.
        bookingJob = viewModelScope.launch(Dispatchers.Main) {
            recalculateFare()
            // Stays null unless the note status is Success. In that case the request's own notes
            // and no images are sent.
            val noteDelivery = (noteDeliveryStatus.value as? NoteDeliveryStatus.Success)
            // Divides the pickup time by 1000, so 90000 becomes 90. A null pickup time stays null
            // and also selects the success branch later.
            val preTip = timeToPickup?.let { it / 1000 }
            val listImage = noteDelivery?.data?.listImage
            val orderInfo = deliveryInfo.copy(
                notes = if (noteDelivery != null) noteDelivery.data.content else deliveryInfo.notes
            )
            val paymentOption = fareBuilder.buildPaymentOption()
            val businessId = paymentOption.getLongBusinessId()
            // A Coupon fills the first slot (promoId) with its accountId. A Promotion fills the
            // second slot (couponId) with its promoId. Anything else, null included, sends
            // neither.
            val (promoId, couponId) = when (val promo = fareBuilder.getCoupon()) {
                is Coupon -> {
                    promo.accountId to null
                }

                is Promotion -> null to promo.promoId
                else -> null to null
            }

            val clientPaymentId = paidByRecipient.value

            val invoiceStatus = (addInvoiceStatus.value as? AddInvoiceStatus.Success)

            // get invoice id
            val invoiceInfoId = if ((invoiceStatus)?.data == true) {
                // With an added invoice, payment method 18 sends no invoice id. Other methods use
                // the fare id, then fall back to the first invoice's id, then to null.
                if (paymentOptionState.value?.paymentMethod == 18) {
                    null
                } else {
                    selectedInvoice.value?.id ?: suggestedLocations.value.getOrNull(0)?.id
                }
            } else {
                null
            }
            val businessTripNote = (businessTripNoteState.value as? BusinessTripNoteStatus.Success)
                ?.data
            val preTipAmount = noteDelivery?.data?.preTip?.name
            // Only the network call runs on IO. The result is then handled back on Main.
            val result = withContext(Dispatchers.IO) {
                placeMultiOrder(
                    imagePaths = listImage,
                    paymentOption = paymentOption,
                    allRequests = senderData,
                    firstRequest = deliveryInfo,
                    firstRequest1 = orderInfo,
                    formCount = clientPaymentId,
                    tripNote = businessTripNote,
                    flag = postPaidMethodId,
                    accountId = invoiceInfoId?.toLongOrNull(),
                    accountId1 = promoId,
                    promoId = couponId,
                    tipElementFlag = preTipAmount?.toString().orEmpty(),
                    businessId = businessId,
                    scheduleId = preTip
                )
            }

            when (result) {
                is Result.Error -> {
                    // The fare builder is reset on every failure, before any of the early returns
                    // below.
                    fareBuilder.onReset()
                    // Returns early if the error is not a BeApiErrorException, or has no error
                    // code or raw JSON. These returns end the coroutine before clearFareLoading at
                    // the end runs.
                    val beEx = result.throwable as? BeApiErrorException ?: return@launch
                    val errCode = beEx.errorCode ?: return@launch
                    val rawJson = beEx.rawJson
                    val message = result.throwable.errorMessage()
                    if (rawJson == null) return@launch
                    val json = JSONObject(rawJson)
                    // optString gives an empty string for a missing key, so these fields are never
                    // null. order_id defaults to -1.
                    var urlPaymentRequired = json.optString("url")
                    val htmlPaymentRequired = json.optString("html")
                    var title = json.optString("title")
                    val orderId = json.optInt("order_id", -1)
                    val sessionId = json.optString("session_id")
                    val messageTitle = json.optString("message_title")
                    val scheduledFor =
                        json.optString("scheduled_for")
                    val needCallRequestRide =
                        json.optBoolean("need_call_request_ride", false)
                    // deepLinkObject may be null, and every later use guards it with a safe call
                    // or a default.
                    val deepLinkObject = getObjectOrNull(
                        json, "deeplink_info", DeepLinkInfoParser
                    )
                    // The title comes from "title" only for the three DO_NOT_ALLOW codes. Every
                    // other code uses "popup_title".
                    if (errCode != ResponseFlags.DO_NOT_ALLOW_SMS_CORP.flag && errCode != ResponseFlags.DO_NOT_ALLOW_D2D_CORP.flag && errCode != ResponseFlags.DO_NOT_ALLOW_D2D.flag
                    ) {
                        title = json.optString("popup_title")
                    }
                    // SHOW_MESSAGE emits no event here, but it still reaches the tipping check
                    // below.
                    if (errCode != ResponseFlags.SHOW_MESSAGE.flag) {
                        when (errCode) {
                            ResponseFlags.SERVICE_OVERLAP_WARNING.flag, ResponseFlags.IGNORE_OVERLAP_WARNING.flag -> {
                                // Sends the error code paired with scheduled_for, which is an
                                // empty string when the key is absent.
                                scheduleOverlapEvent.value = Event(Pair(errCode, scheduledFor ?: ""))
                            }

                            ResponseFlags.MOMO_REQUIRE.flag, ResponseFlags.VNPAY_REQUIRE.flag, ResponseFlags.OTP_WEBVIEW_PAYMENT.flag, ResponseFlags.HOME_CREDIT_REQUIRE_ESIGN.flag, ResponseFlags.MPBank.flag -> {
                                // Every payment-required code first posts a PlaceOrderData with
                                // pendingForOTP = true. It then starts the payment step for that
                                // provider.
                                placeOrderEvent.postValue(
                                    Event(
                                        PlaceOrderData(
                                            pendingForOTP = true,
                                            pick = orderInfo,
                                            drops = senderData,
                                            orderId = orderId,
                                            sessionId = sessionId,
                                            needCallRequestRide = needCallRequestRide
                                        )
                                    )
                                )
                                val isHomeCredit =
                                    errCode == ResponseFlags.HOME_CREDIT_REQUIRE_ESIGN.flag
                                val isMpBank = errCode == ResponseFlags.MPBank.flag
                                val isMomoWebview =
                                    errCode == ResponseFlags.MOMO_REQUIRE.flag
                                val isVnPay = errCode == ResponseFlags.VNPAY_REQUIRE.flag
                                val paySvc = json.optString("payment_service_code")
                                val payOrderId = json.optString("payment_order_id")
                                val payTxnId =
                                    json.optString("payment_transaction_id", "")
                                val sessionId = json.optString("session_id")
                                // The checks run in order: MoMo, MP bank, VNPay. Home Credit and
                                // OTP webview fall through to the HTML branch.
                                when {
                                    isMomoWebview -> {
                                        // With no deep-link info, the MoMo branch does nothing
                                        // after the payment event.
                                        deepLinkObject?.let { showMomoRequest(it) }
                                    }

                                    isMpBank -> {
                                        val params = hashMapOf<String, Any>(
                                            "service" to paySvc,
                                            "transactionId" to payTxnId,
                                            "referenceId" to sessionId
                                        )
                                        // Sends the service code, the transaction id and the
                                        // session id, as referenceId.
                                        showFlutterOtp(params)
                                    }

                                    isVnPay -> {
                                        // Missing values fall back: the QR code and reference to
                                        // "", and the amount to "0". The session id is parsed as
                                        // an int, so "123" gives 123 and a non-numeric value gives
                                        // 0.
                                        showVnpayQrVerify(
                                            qrImageUrl = deepLinkObject?.qrCode ?: "",
                                            amount = json.optString("amount", "0"),
                                            orderId = paySvc,
                                            transactionId = payOrderId,
                                            orderCode = sessionId.toIntOrNull() ?: 0,
                                            vnpayQrDeeplink = deepLinkObject?.deeplink ?: ""
                                        )
                                    }

                                    else -> {
                                        // HTML-based payment (HomeCredit / fallback)
                                        val extraPermissions =
                                            if (isHomeCredit) listOf(Manifest.permission.CAMERA) else emptyList()
                                        // Home Credit also asks for the camera permission. OTP
                                        // webview asks for none.
                                        showOtp(
                                            htmlPaymentRequired, urlPaymentRequired, extraPermissions
                                        )
                                    }

                                }
                            }

                            else -> {
                                try {
                                    // Payment-flagged codes and CAKE charge failures use
                                    // BookingError with message_title. Any other code uses
                                    // ErrorResponse with the chosen title. An exception thrown
                                    // while emitting is caught, so the tipping check still runs.
                                    if (isPaymentErrorFlagged(errCode) || ResponseFlags.CAKE_LINK_DIALOG_CHARGE_FAIL.flag == errCode) {
                                        bookingErrorData.value = Event(
                                            BookingError(errCode, messageTitle, message)
                                        )
                                    } else errorEvent.value = Event(
                                        ErrorResponse(title ?: "", message, errCode)
                                    )
                                } catch (e: Exception) {

                                }
                            }
                        }
                    }

                    // For the six tipping error codes the stop list is kept. Every other failure
                    // resets it.
                    if (errCode != ResponseFlags.TIPPING_DISABLED.flag && errCode != ResponseFlags.TIPPING_INVALID_PAYMENT_METHOD.flag && errCode != ResponseFlags.TIPPING_INVALID_VEHICLE_TYPE.flag && errCode != ResponseFlags.TIPPING_INVALID_PAID_BY.flag && errCode != ResponseFlags.TIPPING_INVALID_AMOUNT.flag && errCode != ResponseFlags.TIPPING_INVALID_CITY_OR_USER.flag
                    ) {
                        resetRequests()
                    }
                }

                is Result.Success -> {
                    // Fare, state and price are refreshed before the success event is emitted.
                    refreshFare()
                    refreshState()
                    reloadPriceState()
                    // With no pickup time, a PlaceOrderData with pendingForOTP = false is posted. With
                    // a pickup time, the raw result goes to bookingResultData instead.
                    if (timeToPickup == null) {
                        placeOrderEvent.postValue(
                            Event(
                                PlaceOrderData(
                                    pendingForOTP = false,
                                    pick = orderInfo,
                                    drops = senderData,
                                    orderId = result.data.orderId,
                                    sessionId = result.data.session_id,
                                    needCallRequestRide = result.data.needCallRequestRide
                                )
                            )
                        )

                    } else {
                        bookingResultData.postValue(Event(result.data))
                    }

                }
            }
            // Runs after both outcomes, unless an early return above ended the coroutine.
            fareBuilder.clearFareLoading()
        }
    }

    /**
     * Removes the round-trip entries from the request list.
     */
    /**
     * Adds the return leg: a last stop at the sender's address, which applySenderToRoundTrips
     * keeps in step with the sender.
     */
    private fun addRoundTrip() {
        val sender = deliveryRequest.value ?: return
        requestList.value = ArrayList(requestList.value.orEmpty() + sender.copy(isRoundTrip = true))
    }

    private fun removeRoundTrips() {
        // A null list is treated as empty, so the result is always a list, possibly empty.
        requestList.value =
            ArrayList((requestList.value ?: emptyList()).filter { it.isRoundTrip != true })
    }

    /**
     * Mirror the sender's current coordinates/address into every round-trip entry.
     */
    private fun applySenderToRoundTrips(senderData: DeliveryRequest) {
        // If there is no list yet, there is nothing to update.
        val current = requestList.value ?: return
        // The list is reassigned only when a round-trip entry exists, so observers are not
        // notified without a change.
        if (current.any { it.isRoundTrip == true }) {
            // Only location and address fields are copied from the sender. All other fields of the
            // round-trip entry stay as they were.
            requestList.value = ArrayList(current.map { item ->
                if (item.isRoundTrip == true) item.copy(
                    latitude = senderData.latitude,
                    longitude = senderData.longitude,
                    address = senderData.address,
                    addressName = senderData.addressName,
                    addressLabel = senderData.addressLabel,
                    floor = senderData.floor
                )
                else item
            })
        }
    }

    private fun resetState() {

        // Uses postValue here, so these LiveData updates take effect later on the main thread, not
        // in call order with the direct calls below.
        autoOptimizeLive.postValue(deliverySharedPref.getLastErrorCode() != 1)
        emitNoteStatus(NoteDeliveryStatus.None)
        updateSelectInvoice(null)
        // Clears placeOrderEvent by posting null rather than an Event.
        placeOrderEvent.postValue(null)
        // Reuses the stored queueIndex as the initial value of couponLiveData.
        couponLiveData.postValue(deliverySharedPref.getQueueIndex())
        getLastPaymentOption()
        fetchKycApi()
        initInsurance()
        updateSharePreference()
        updateCalculateFareUpsaleContent()
    }

    private fun clearCache(): Job {
        // Returns the Job so the caller can wait for the cache clear or cancel it.
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            padBookingRepository.clearCache()
        }
    }

    // Falls back to a list holding one fresh delivery request when the given list is null or empty.
    private fun ensureRequestList(value: ArrayList<DeliveryRequest>? = null): ArrayList<DeliveryRequest> {
        // For example, null gives one new request and an empty list gives one new request, while
        // [a, b] is returned as the same instance.
        if (value != null && value.size != 0) {
            return value
        }
        val list = ArrayList<DeliveryRequest>()
        list.add(createEmptyRequest())
        return list
    }

    /**
     * Reads three preference values on the IO dispatcher; hasPendingChanges and deliPlusIntroShown
     * are assigned from that background thread.
     */
    private fun updateSharePreference(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            activityPredicate.emit(deliverySharedPref.isIntroDialogShown)
            hasPendingEdit = deliverySharedPref.hasPendingChanges()
            deliPlusIntroShown = deliverySharedPref.isDeliPlusIntroShown
        }
    }

    internal fun fareErrorResponse(response: Result.Error<*>) {
        // Clears the fare data and the pending request for every error type, so the old fare does
        // not stay after a failure.
        fareBuilder.setServiceList(emptyList())
        fareBuilder.clearFareLoading()
        val e = response.throwable
        if (e is BeApiErrorException) {
            val errorCode = e.errorCode
            if (errorCode != null) {
                // An event is raised only for a BeApiErrorException with a non-null error code;
                // other failures just clear the fare. Setting .value means this method must run on
                // the main thread.
                errorEvent.value = Event(ErrorResponse("", e.errorMessage(), errorCode))
            }
        }
    }

    private fun initInsurance() {
        // This can only switch insurance on; when the check fails, the current value is left as it
        // is.
        if (toggleConfig.getToggleSample().runIfEnabled { toggleConfig.canToggle(deliverySharedPref) }) {
            insuranceEnabled.value = true
        }
    }

    /**
     * Order matters: SMS defaults are applied first, then the pending request is cleared, the
     * draft code stored, services processed, listeners notified and loading stopped. onFareLoaded
     * runs last.
     */
    internal fun fareSuccessResponse(detailsResponse: FareData) {
        val specialServices = mapSpecialServices(detailsResponse.specialService)
        val hasSms = specialServices.any { it.type == SpecialServiceType.sms }
        hasSmsSpecialService = hasSms
        if (hasSms) {
            val requests = requestList.value ?: emptyList()
            // Requests without an SMS choice default to using the SMS service.
            if (requests.any { it.useSmsService == null }) {
                // For example, choices [null, false] become [true, false]; requests that already
                // have an explicit choice keep it.
                val updated = requests.map { request ->
                    request.copy(useSmsService = request.useSmsService ?: true)
                }
                deliverySharedPref.setUseSmsService(false)
                smsServiceDefaultApplied = true
                // postValue applies the list later, so code that reads requestList right after
                // this still sees the old list.
                requestList.postValue(ArrayList(updated))
            }
        }
        fareBuilder.clearFareLoading()
        draftOrderCode = detailsResponse.draftOrderCode
        processServices(detailsResponse.services)
        updateServices(detailsResponse.services.orEmpty())
        fareBuilder.clearLoading()
        // Captured before launching, so onFareLoaded sees the invoice status as it was when the
        // fare arrived.
        val noInvoice = addInvoiceStatus.value is AddInvoiceStatus.None
        // onFareLoaded is a suspend function, so it runs through runInViewModel and not inline.
        runInViewModel {
            onFareLoaded(noInvoice, detailsResponse, specialServices)
        }
    }

    // Null when insurance is not available; otherwise whether it applies to the chosen payment.
    private fun isInsuranceApplicable(): Boolean? {
        if (!isInsuranceAvailable()) {
            return null
        }
        // For example, if insurance is available and enabled, payment method 18 gives false and
        // method 1 gives true; a null payment option also gives true.
        return insuranceEnabled.value == true &&
            (paymentOptionState.value as PaymentOption?)?.paymentMethod != 18
    }

    private fun reapplyServiceType() {
        // Falls back to NORMAL when no type is set, then passes the current type back to
        // setServiceType to rerun its effects.
        val value = serviceTypeData.value ?: PadServiceType.NORMAL
        setServiceType(value)
    }

    private fun updateInsurancePackages(sv: List<Service>, force: Boolean = false) {
        // If two services map to the same key, associate keeps the last one.
        val packages = sv.associate { getServiceTypeAndPackageId(it) }
        val enabled = insuranceEnabled.value == true
        if (isInsuranceAvailable() && enabled) {
            // update retries its lambda when the state changes at the same time, so the lambda
            // only builds a new state and has no side effects.
            insurancePackageFlow.update { state ->
                val map = if (state is InsurancePackageState.Ready) {
                    state.data.toMutableMap()
                } else {
                    // Any state other than Ready starts an empty map, so earlier selections are
                    // lost.
                    LinkedHashMap()
                }
                // For example, existing {A:1} with new {A:2, B:3} gives {A:1, B:3} without force,
                // and {A:2, B:3} with force.
                for ((key, value) in packages) {
                    // Keeps an existing selection unless forced.
                    if (map.containsKey(key) && !force) {
                        continue
                    }
                    map[key] = value
                }
                InsurancePackageState.Ready(map)
            }
        } else {
            // Any earlier Ready map is dropped while insurance is unavailable or off.
            insurancePackageFlow.update { InsurancePackageState.Waiting }
        }
    }

    private fun hasNoInsurancePackage(service: Service): Boolean {
        val detail = service.getOriginalFareDetail()
        // orZero turns a missing package id into 0, so a null, zero or negative selectedPackageId
        // all count as no package.
        return detail?.deliveryCharges?.insuranceVehicleSetting?.selectedPackageId.orZero() <= 0
    }

    private fun getOrderDetailApiForCancel(orderId: Int, forceNormalService: Boolean, latLng: LatLng) {
        // Cancels an earlier reload so that only the latest request writes its results.
        orderDetailJob?.cancel()
        // Runs on Main because the results are written through LiveData .value; the network call
        // itself moves to IO.
        orderDetailJob = viewModelScope.launch(Dispatchers.Main) {
            val orderHistory = withContext(Dispatchers.IO) {
                getOrderDetailApiForCancelOrderHistory(orderId)
            }
            when (orderHistory) {
                is Result.Error -> updatePickedLocation(latLng)
                is Result.Success -> {
                    val order = (orderHistory.data as OrderHistoryEntity).toOrderHistoryResponseV2()
                        .orderHistories?.getOrNull(0)
                    if (order != null) {
                        val paymentMode = order.paymentMode
                        if (paymentMode != null) {
                            // Looks up the cached payment option, passing empty strings for a
                            // missing card or business id and null for a missing tenor.
                            val option = CachedData.getInstance().findMatchingOption(
                                "PAD",
                                paymentMode,
                                order.cardId ?: "",
                                order.businessId ?: "",
                                order.tenor?.number
                            )
                            // Uses 1 as the payment method when the cache has no matching option.
                            fareBuilder.setPaymentMethod(option?.paymentMethod ?: 1)
                            // The card id and business id are set only when the order has them;
                            // setCardId can still receive null if no cached option was found.
                            if (order.cardId != null) {
                                fareBuilder.setCardId(option?.getCardId())
                            }
                            if (order.businessId != null) {
                                fareBuilder.setBusinessId(option?.businessId ?: "")
                            }
                            order.tenor?.let { tenor ->
                                fareBuilder.selectTenor(tenor.number)
                            }
                        }
                        // forceNormalService overrides the order's own service with NORMAL.
                        setServiceTypeById(if (forceNormalService) PadServiceType.NORMAL.id else order.service)
                        fareBuilder.applyOrder(order)
                        emitNoteStatus(NoteDeliveryStatus.Success(order.toNoteDelivery()))
                        accountIdLiveData.value = order.paidByRecipient
                        // Every delivery is converted with the same flags, and the same list is
                        // then passed to markBulkyAsRead.
                        val requests = (order.deliveries ?: emptyList()).map { it.buildDeliveryRequest(true, true) }
                        requestList.value = ArrayList(requests)
                        markBulkyAsRead(requests)
                    }
                }
            }
        }
    }

    /**
     * The BookingManager is created on first access through the Lazy, not when the model is
     * constructed.
     */

    // Loads a past order and fills the booking form with it; on failure falls back to the current location.
    private fun getOrderDetailApiForReOrderFromHistory(
        rePurchaseId: Int,
        currentLatLng: LatLng,
        isRoundTrip: Boolean,
    ) {
        // Cancelling the previous load stops an older response from overwriting the form after a
        // newer reorder has started.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            // The repository call runs on the IO dispatcher, and the result is handled back on
            // Main so that the LiveData values can be set directly.
            val orderHistory = withContext(Dispatchers.IO) {
                getOrderDetailApiForReOrderFromHistoryOrderHistory(rePurchaseId)
            }
            when (orderHistory) {
                is Result.Error -> {
                    // A failed lookup leaves the form as it was and only moves the location to the
                    // given point.
                    updatePickedLocation(currentLatLng)
                }
                is Result.Success -> {
                    val response = ((orderHistory as Result.Success<*>).data as OrderHistoryEntity)
                        .toOrderHistoryResponseV2()

                    // A successful response with no order histories ends the coroutine without
                    // changing the form or the location.
                    val first = response.orderHistories?.getOrNull(0) ?: return@launch

                    // For normal-only bookings, always override the service type to NORMAL
                    val repurchaseType =
                        if (isNormalServiceOnly) PadServiceType.NORMAL.id else first.service
                    // The service type is applied before the request and deliveries are replaced,
                    // so observers of the service type update first.
                    setServiceTypeById(repurchaseType)

                    val newRequest = first.toDeliveryRequestFromHistory(
                    )
                    // Every rebuilt stop is flagged as address-optimized exactly when the
                    // BookingManager is active at this moment.
                    val newDeliveries = (first.deliveries.orEmpty()).map { delivery ->
                        delivery.buildNewUiDeliveryRequest(
                            fromNewUI = bookingManager.isActive
                        )
                    }

                    // For a round trip the pickup and drop-off are swapped before the form is
                    // filled, so the new order runs in the reverse direction.
                    val (finalRequest, finalDeliveries) = if (isRoundTrip) {
                        swapPickAndDrop(
                            pick = newRequest,
                            drops = newDeliveries,
                        )
                    } else {
                        newRequest to newDeliveries
                    }
                    deliveryRequest.value = finalRequest
                    // The deliveries are wrapped in a new ArrayList, so the LiveData gets a
                    // mutable list separate from the mapped result.
                    requestList.value = ArrayList(finalDeliveries)

                    // Stops live is triggered only for a single-stop order while the
                    // BookingManager is inactive; a two-stop order, or an active manager, leaves
                    // it untouched.
                    if (first.deliveries.orEmpty().size == 1 && !bookingManager.isActive) {
                        stopsLive.value = Event(true)
                    }

                    // This receives the stops as they were mapped, before any round-trip swap.
                    markBulkyAsRead(newDeliveries)
                }
            }
        }
    }

    // Matches the service to its type (NORMAL by default) and picks the selected insurance package, else the default one.
    private fun getServiceTypeAndPackageId(service: Service): Pair<PadServiceType, Int> {
        // A serviceType that matches no entry id falls back to NORMAL.
        val type = PadServiceType.entries.firstOrNull { service.serviceType == it.id } ?: PadServiceType.NORMAL
        val insuranceVehicleSetting = service.getOriginalFareDetail()?.deliveryCharges?.insuranceVehicleSetting
        val defaultPackageId = insuranceVehicleSetting?.defaultPackageId.intOrZero()
        val selectedPackageId = insuranceVehicleSetting?.selectedPackageId.intOrZero()
        // The selected package wins only when it is positive. For example, selected 0 and default
        // 3 gives 3, while selected 5 and default 3 gives 5.
        val packageId = if (selectedPackageId > 0) selectedPackageId else defaultPackageId
        return Pair(type, packageId)
    }

    private fun saveSelectedPayment() {
        // The selected payment must already hold a value, because the non-null assertion throws if
        // it is null.
        CachedData.getInstance().savePaymentOption(fareBuilder.buildPaymentOption())
    }

    private fun updateServices(newServices: List<Service>) {
        // The service list is handed to the FareBuilder, which owns fare data.
        fareBuilder.setServiceList(newServices)
    }

    // True when the stop count is below the maximum by more than the configured gap.
    private fun isStopGapExceeded(): Boolean {
        // With max 10, count 3 and gap limit 5, the difference 7 is greater than 5, so the result
        // is true. With count 6 the difference is 4, so it is false. A count at or above the max
        // is always false.
        return getStopCount() < deliverySharedPref.deliveriesMaxStop &&
            deliverySharedPref.deliveriesMaxStop - getStopCount() > deliverySharedPref.stopGapLimit
    }

    fun isUsageLimitReached(): Boolean {
        return !isLimitEnabled || deliverySharedPref.usageCount >= deliverySharedPref.usageLimit
    }

    fun setServiceTypeById(serviceId: Int?) {
        // A null id matches no entry, so it ends up as NORMAL, just like an unknown id.
        val type = PadServiceType.values().firstOrNull { serviceId != null && it.id == serviceId }
        setServiceType(type ?: PadServiceType.NORMAL)
    }

    fun getCityId(): Int {
        // When the repository has no city id, this fixed id is returned instead.
        return userRepository.getCachedCityId() ?: 189
    }

    fun getPriceInfoLive(): LiveData<DeliveryPriceInformation> = fareBuilder.priceInfoLive

    fun isBookingManagerActive(): Boolean = bookingManager.isActive

    /**
     * Every value is read at launch time and emitted as one BookingShareInfo on the share info
     * flow. With no deliveries, the first delivery is converted from null.
     */
    fun shareInfo(link: String): Job = viewModelScope.launch {
        val deliveries = requestList.value ?: emptyList()
                val request = deliveryRequest.value.orEmptyRequest()
        val firstDelivery = deliveries.getOrNull(0).orEmptyRequest()
        val estimatedDistance = fareBuilder.getDeliveryCharges()?.estimatedDistance.doubleOrZero()
        val serviceType = serviceTypeData.value ?: PadServiceType.NORMAL
        val priceInformation = fareBuilder.priceInfo
        // Editing is derived from editingOrderLive holding any value, as isEditingOrder shows.
        val isEditing = isEditingOrder()
        // Multiple stops means more than one delivery; a single stop or none gives false.
        val isMultipleStops = deliveries.size > 1
        val originalCharge =
            fareBuilder.getDeliveryCharges()?.originalDeliveryChargeForSharing.doubleOrZero()
        val showFinalCharges = addInfoVisibleFlow.value
        val isFinalChargeApplied = fareBuilder.isPromoApplied()
        shareInfoFlow.emit(
            BookingShareInfo(
                request,
                firstDelivery,
                estimatedDistance,
                serviceType,
                priceInformation,
                isEditing,
                isMultipleStops,
                link,
                originalCharge,
                showFinalCharges,
                isFinalChargeApplied,
            )
        )
    }

    fun getCouponId(): String {
        val coupon = fareBuilder.getCoupon()
        // Comparing canUse() with true also turns a null result into false, so only a coupon that
        // is explicitly usable returns its id.
        if (coupon != null && coupon.canUse() == true) {
            return coupon.getId().toString()
        }
        return ""
    }

    /**
     * Any non-null value counts as editing; the content of the value is not inspected.
     */
    fun isEditingOrder(): Boolean = editingOrderLive.value != null

    fun showChoosePaymentMethod(): Job = viewModelScope.launch {
        val paymentOption = fareBuilder.buildPaymentOption()
        // The charge is picked in order of priority. For example, when a promo is valid and
        // usable, final charges are shown and no final charge has been applied yet,
        // finalPromoDeliveryCharges is used. A promo alone uses promoDeliveryCharges, and neither
        // uses totalPrice.
        val amount = getPriceInfoLive().value?.let { priceInfo ->
            val isPromoApplied = priceInfo.isDiscountValid && priceInfo.canUse == true
            val showFinalCharges = addInfoVisibleFlow.value
            when {
                isPromoApplied && showFinalCharges ->
                    if (!fareBuilder.isPromoApplied()) priceInfo.finalPromoDeliveryCharges
                    else priceInfo.finalDeliveryCharges
                isPromoApplied -> priceInfo.promoDeliveryCharges
                showFinalCharges -> priceInfo.finalDeliveryCharges
                else -> priceInfo.totalPrice
            }
        }
        // When no price information is loaded yet, the payment list opens with an amount of 0.0.
        bookingEvents.emit(BookingEvent.OpenPaymentListState(amount ?: 0.0, paymentOption))
    }

    // First special service entry that is disabled for the given payment method, if any.
    fun getGiftDisabledByPayment(paymentMethod: Int) =
        when (val status = giftConfigState.value) {
            is GiftConfigStatus.Success -> status.data.flatMap { model ->
                model.rule.disabledByPayment
                    .filter { it.paymentMethod == paymentMethod }
                    .map { Pair(it.popupTitle, it.popupDescription) }
            }
            else -> emptyList()
        }.firstOrNull()

    // Loads an existing order and refills the booking form from it.
    fun getDeliFormOrder(deliveryId: Int) {
        // Set before the load starts, so it holds the requested id even when the load later fails.
        lastCount = deliveryId
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            // Only the repository call moves to IO; the rest stays on Main because it writes LiveData
            // through value, which must happen on the main thread.
            val result = withContext(Dispatchers.IO) {
                getDeliFormOrderResult(deliveryId)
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
                    // isNormalServiceOnly is true.
                    setServiceType(if (serviceType == null || isNormalServiceOnly) PadServiceType.NORMAL else serviceType)
                    emitNoteStatus(NoteDeliveryStatus.Success(order.toNoteDelivery()))
                    accountIdLiveData.value = order.paidByRecipient
                    val request = order.toDeliveryRequestFromHistory()
                    // A null deliveries list gives an empty request list, so the form is cleared of stops
                    // rather than left stale.
                    val requests = order.deliveries.orEmpty().map { it.buildDeliveryRequest(false, true) }
                    deliveryRequest.value = request
                    // The result is copied into a new ArrayList because the LiveData is typed as ArrayList
                    // rather than List.
                    requestList.value = ArrayList(requests)
                    markBulkyAsRead(requests)
                }
            }
        }
    }

    fun getDeliveryCharges(): DeliveryCharges? = fareBuilder.getDeliveryCharges()

    // True when both requests have an address.
    fun isSameAddress(request1: DeliveryRequest?, request2: DeliveryRequest?): Boolean {
        if (request1?.hasAddress == true && request2?.hasAddress == true) {
            return true
        }
        return false
    }

    fun submit() {
        viewModelScope.launch {
            val pair = bookingStateLiveData.value
            // Only a state whose flag is true is emitted; a null or false pair is dropped silently.
            if (pair != null && pair.second) {
                submittedBookingStates.emit(pair.first)
            }
        }
    }

    fun getBkvVisible(): Boolean = displayBtnLiveData.value ?: false

    fun resetBookingManager() {
        bookingManager.reset()
    }

    // Removes the round trip if any request has one, otherwise adds one.
    fun toggleRoundTrip() {
        // A null value counts as false here, so only an explicit true blocks the toggle.
        if (displayBtnLiveData.value == true) return
        val hasRoundTrip = requestList.value.orEmpty().any { it.isRoundTrip == true }
        // The first argument is the state after toggling, for example no round trip yet gives true;
        // the second is true on every screen but ADD_INFO, including a null state.
        trackRoundTripSelection(!hasRoundTrip, bookingStateLiveData.value?.first != BookingState.ADD_INFO)
        if (hasRoundTrip) {
            removeRoundTrips()
        } else {
            addRoundTrip()
        }
        // The way back changes the route, so its fare is asked for again.
        requestFareUpdate()
    }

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
        val state = bookingStateLiveData.value?.first
        BeAppTracking.trackEvent(
            "component_view",
            mapOf(
                "screen_name" to if (state != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "delivery_plus_bottom_sheet"
            )
        )
    }

    fun momoSuccess(): Job = launchJob {
        // Only a MomoRequesting state changes: it keeps its first component and sets the second to
        // false; any other state is returned unchanged.
        addInfoState.update { state ->
            if (state is ShowOtpState.MomoRequesting) state.copy(state.component1(), false) else state
        }
    }

    fun trackDeliveryPlusSheetSkipped() {
        // Uses the same screen rule as the view event, with a fixed display label sent for the skip
        // button.
        val state = bookingStateLiveData.value?.first
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to if (state != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "button_skip_delivery_plus_bottom_sheet",
                "display_name" to "Th\u1eed sau"
            )
        )
    }

    fun trackDeliveryPlusSheetAccepted() {
        val state = bookingStateLiveData.value?.first
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to if (state != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "button_ok_delivery_plus_bottom_sheet",
                "display_name" to "Th\u1eed ngay"
            )
        )
    }

    fun onDetail(): Job = launchJob {
        // Does nothing while feeData is true; a null value does not block.
        if (displayBtnLiveData.value == true) return@launchJob
        // The emitted index is the last stop position, size minus one, for example three requests give
        // 2.
        errorEvents.emit(true to (requestList.value?.size.intOrZero() - 1))
    }

    // Reports the booking-opened event only once.
    fun trackingBookingOpened(): Job = viewModelScope.launch {
        // The flag is set only after reporting, so every later call returns here without tracking
        // again.
        if (isBookingOpenedTracked) return@launch
        // A missing service type sends a null id, and missing charges send a distance of 0.0.
        deliveryTracking.riderBookingOpened(
            serviceTypeData.value?.id,
            getCityId(),
            fareBuilder.getDeliveryCharges()?.estimatedDistance ?: 0.0
        )
        isBookingOpenedTracked = true
    }


    /**
     * Returns the mutable flow itself, so a caller can emit into it as well as collect from it.
     */
    fun getErrorEvents(): MutableSharedFlow<Pair<Boolean, Int>> = errorEvents

    /**
     * Loads a draft order by id and copies it into the screen state. A later call cancels any load
     * still running.
     */
    fun loadDraftOrder(orderId: String, fromSavedDraft: Boolean) {
        if (fromSavedDraft) {
            draftCode = orderId
        }

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The use case runs on Dispatchers.Default, and the state writes below run after
            // withContext returns to the launching context.
            val result = withContext(Dispatchers.Default) {
                getDraftOrderResult(orderId)
            }

            // A result that is not a success changes nothing and raises no error here.
            if (result is Result.Success<*>) {
                // A draft with no draftOrder exits before clearSelection, so the state from before
                // the call stays as it was.
                val draftOrder = (result.data as DraftOrderEntity).toDraftOrderResult().draftOrder ?: return@launch
                resetBookingManager()

                // Maps the draft's numeric service to an enum value. If no value has that id, or
                // only the normal service is allowed, NORMAL is set.
                val serviceType = PadServiceType.values().firstOrNull { it.id == draftOrder.service }
                setServiceType(
                    if (serviceType == null || isNormalServiceOnly) PadServiceType.NORMAL else serviceType
                )

                // Note section
                emitNoteStatus(
                    NoteDeliveryStatus.Success(
                        draftOrder.toNoteDelivery()
                    )
                )

                // accountIdLiveData takes the draft's paidByRecipient value.
                accountIdLiveData.value = draftOrder.paidByRecipient

                val requestFromDraftOrder = draftOrder.toDeliveryRequestFromHistory()

                val listFromDraftOrder = draftOrder.deliveries.orEmpty()

                val requestList = listFromDraftOrder.map {
                    it.buildDeliveryRequest(fromCancelOrder = false, selected = true)
                }

                // The pickup request is published before validation, so observers see it even when
                // the check below finds a problem.
                deliveryRequest.value = requestFromDraftOrder

                // Checks the stops together with the pickup request. A single invalid entry starts
                // resetPendingRequests, which is not awaited, so the list assignment below goes
                // ahead without waiting.
                if ((requestList + requestFromDraftOrder).firstOrNull {
                        !it.isValidDeliveryRequest()
                    } != null) {
                    launchSafely {
                        resetDraftOrder()
                    }
                }

                // Publishes a new ArrayList, so observers always get a fresh instance and never
                // the mapped list itself.
                this@PadBookingModel.requestList.value = ArrayList(requestList)
                markBulkyAsRead(requestList)
            }
        }
    }

    /**
     * Applies the first location search result to the pickup request or to a stop. Results that
     * are deleted, empty, lack an address or have a coordinate of exactly 0.0 are dropped.
     */
    fun onLocationResult(item: Pair<Boolean, List<LocationSearchDataEntity>>) {
        val (isDeleted, results) = item
        val result = results.firstOrNull()

        // Ignore invalid or incomplete results
        if (result == null || isDeleted) return
        if (result.latitude == 0.0 || result.longitude == 0.0) return
        if (result.address.isEmpty()) return

        val requests = requestList.value.orEmpty()

        // The booking state is resolved from the values as they were before this result is
        // applied, and it is used only for the error check at the end.
        val bookingState = bookingManager.resolveState(
            requests,
            deliveryRequest.value,
            displayBtnLiveData.value,
            deliveryIdLive.value
        ).first

        if (result.isPickUp) {
            // A missing pickup request is replaced by an empty one, and the request is marked as
            // having a fetched address before the result is applied.
            val currentLocation = deliveryRequest.value.orEmptyRequest()
            val newLocation = result.applyToDeliveryRequest(currentLocation)

            applySenderToRoundTrips(newLocation)

            deliveryRequest.value = newLocation
        } else {
            // Get all existing locations
            val allLocations = requestList.value.orEmpty()

            // Separate into round-trip and normal
            val isFromFav = result.provider == PADSourceProvider.FAV_ADDRESS
            // partition keeps the original order within each group, so stop numbering counts only
            // the non-round-trip entries.
            val (roundTrips, normals) = allLocations.partition { it.isRoundTrip == true }

            // Apply new location to the correct stop index
            val updatedNormals = normals.mapIndexed { index, request ->
                if (index == result.stopNumber - 1) {
                    // Results from a favourite address hide the favourite option and clear its
                    // check. Other results keep the stop's current check.
                    val locationInfo = if (!isFromFav) request.isCheckFavorite else false
                    result.applyToDeliveryRequest(
                        request.copy(canEditFav = !isFromFav, isCheckFavorite = locationInfo)
                    )
                } else request
            }

            // stopNumber counts from 1. With two normal stops, stopNumber 2 replaces index 1, and
            // stopNumber 3 (or any higher number) appends one new stop.
            val finalLocations = if (result.stopNumber - 1 < updatedNormals.size) {
                updatedNormals + roundTrips
            } else {
                val createStop =
                    result.applyToDeliveryRequest(
                        createEmptyRequest().copy(canEditFav = !isFromFav, isCheckFavorite = false)
                    )
                // Round-trip entries always stay after every normal stop, including a newly added
                // one.
                updatedNormals + createStop + roundTrips
            }

            requestList.value = ArrayList(finalLocations)
        }

        // clearCache runs after both the pickup branch and the stop branch.
        clearCache()

        // The error event is sent only if the earlier state was BOOK or BOOK_SCHEDULE and a price
        // is still loading.
        if (
            (bookingState == BookingState.BOOK || bookingState == BookingState.BOOK_SCHEDULE)
            && fareBuilder.loading.value == true
        ) {
            launchSafely {
                val realItems = requestList.value.orEmpty()
                    .filter { it.isRoundTrip != true }
                // Sends the count of non-round-trip stops minus one, so three stops give 2.
                errorEvents.emit(Pair(true, realItems.size - 1))
            }
        }
    }

    /**
     * A null booking state counts as not ADD_INFO, so the event reports pad_confirm_booking.
     */
    fun trackFareScroll() {
        BeAppTracking.trackEvent(
            eventName = "scroll",
            params = mapOf(
                "screen_name" to if (bookingStateLiveData.value?.first != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "fare_component"
            )
        )
    }

    fun onRegisterSpendCoin(register: Boolean) {
        // The entry point is tracked on every call, including calls where register is false.
        trackBeOneEntryPoint(bookingStateLiveData.value?.first != BookingState.ADD_INFO)
        if (register) {
            val state = currentSendCoin.value
            // The deep link is emitted only for an UnRegistered state with a non-empty link. Every
            // other state does nothing.
            if (state is SpendCoinState.UnRegistered) {
                val deepLink = state.data.deepLink
                if (deepLink.isNotEmpty()) {
                    viewModelScope.launch {
                        bookingEvents.emit(BookingEvent.OpenSpendCoinDeepLink(deepLink))
                    }
                }
            }
        }
    }

    fun trackUserInfo() = viewModelScope.launch {
        val user = withContext(Dispatchers.IO) { userRepository.loadCurrentUser() } ?: return@launch
        BeAppTracking.trackEvent("user_info", mapOf("user_id" to user.userId))
    }

    /**
     * Emits an event asking the UI to show details for the given service. Selection is unchanged.
     */
    fun onSelectInfo(value: ServiceModel): Job = launchSafely {
        emitSelectInfoEvent(value, this@PadBookingModel)
    }

    fun trackOrderInfoScroll() {
        BeAppTracking.trackEvent(
            eventName = "scroll",
            params = mapOf(
                "screen_name" to if (bookingStateLiveData.value?.first != BookingState.ADD_INFO) "pad_confirm_booking" else "pad_check_fare",
                "component_id" to "order_info_component"
            )
        )
    }

    fun onSelectedService(value: ServiceModel): Job = launchSafely {
        setServiceType(value.type)
    }

    /**
     * Tracks the applied promotion. It returns with no event if the price, the charges or a
     * non-blank discount code is missing, and a missing distance is sent as 0.0.
     */
    fun trackingSelectedPromotion(): Job = viewModelScope.launch {
        val priceInformation = fareBuilder.priceInfoLive.value ?: return@launch
        val charges = getDeliveryCharges() ?: return@launch
        val discountCode = priceInformation.discountCode.ifBlank { null } ?: return@launch
        deliveryTracking.trackPromotionOpened(
            priceInformation.totalPrice.toInt(),
            charges.estimatedDistance ?: 0.0,
            DeliveryTrackingContentType.DELIVERY,
            getCityId(),
            discountCode
        )
    }

    /**
     * Public entry point that only forwards to syncRequestsFromList.
     */
    fun syncRequests() {
        syncRequestsFromList()
    }

    /**
     * True when KYC is required and the status is not VERIFIED. A null KYC info also counts as not
     * verified.
     */
    fun isKycVerificationNeeded(): Boolean =
        kycInfoLive.value?.status != KycStatusV2.VERIFIED && isKycRequired

    fun toggleHeader() {
        // Read before the update so that !isOpen is the new open state passed to tracking, e.g.
        // closed (false) becomes true.
        val isOpen = addInfoVisibleFlow.value
        insuranceEnabledState.update { !it }
        val currentState = bookingStateLiveData.value?.first
        // The first argument is true whenever the first item of bookingStateLiveData is not ADD_INFO,
        // including when that value is null.
        trackRoundTripToggle(
            currentState != BookingState.ADD_INFO,
            !isOpen
        )
    }

    /**
     * Emits inside a coroutine and returns its Job, so a caller can wait for or cancel the emit.
     */
    fun updateBusinessTrip(none: BusinessTripNoteStatus): Job {
        return launchInViewModel {
            businessTripNoteState.emit(none)
        }
    }

    fun getInsuranceOptIn() = insuranceEnabled

    fun getCombinedLiveData() = combinedLiveData

    fun openDetail() = viewModelScope.launch {
        loadDetail()
    }

    // Reloads the upsale text shown with the calculated fare from the stored preferences
    fun updateCalculateFareUpsaleContent() = viewModelScope.launch(Dispatchers.Default) {
        fareUpsaleContent.update { deliverySharedPref.dedicoDeliveryPriceTag }
    }

    fun getInsuranceLabelLiveData() = insuranceLabelData

    val fareLiveData get() = fareData

    fun openLocationSearch(position: Int, isOrigin: Boolean) = viewModelScope.launch(exceptionHandler) {
        // Takes the current request, or the one from orEmptyRequest, and forces it to be a round
        // trip; destination searches use it as the edited entry.
        val sd = deliveryRequest.value.orEmptyRequest().copy(isRoundTrip = true)
        // For an origin search, a valid index picks that delivery as a non-round-trip entry, and
        // getOrNull turns an out-of-range index into the orEmptyRequest fallback. A negative index
        // or no list gives a new empty request.
        val searchedStop = if (isOrigin) {
            val deliveries = requestList.value
            if (position >= 0 && deliveries != null) {
                deliveries.getOrNull(position).orEmptyRequest().copy(isRoundTrip = false)
            } else {
                createEmptyRequest(false)
            }
        } else {
            sd
        }

        // Round trip entries are not counted as stops
        val stops = requestList.value.orEmpty().filter { request -> request.isRoundTrip != true }
        val stopsSize = stops.size

        // One-based slot for the search. With 3 stops: origin at 1 gives 2, origin at -1 or 7
        // gives 4, and a destination search always gives 1.
        val staticPosition: Int = if (isOrigin) {
            if (position in 0..< stopsSize) position + 1 else stopsSize + 1
        } else {
            1
        }

        // With 3 stops, a valid origin index excludes position 3, and an out-of-range index
        // excludes position 4.
        var excludePosition = stopsSize
        if (isOrigin && position !in 0..< stopsSize) {
            excludePosition += 1
        }

        withContext(Dispatchers.Default) {
            prepareLocationSearch(searchedStop, staticPosition, excludePosition, sd)
        }
        // Emitted only after prepareLocationSearch returns, because withContext suspends until it
        // finishes.
        bookingEvents.emit(BookingEvent.OpenLocationEvent(isOrigin))
    }

    /**
     * Asks for a new fare for the current pick-up and stops; it is also the FareBuilder's fare
     * trigger. Nothing is requested until both are set.
     */
    fun requestFareUpdate() {
        val sender = deliveryRequest.value ?: return
        submitDeliveries(requestList.value ?: return, sender)
    }

    fun submitDeliveries(deliveries: ArrayList<DeliveryRequest>, sd: DeliveryRequest) {
        // The id counts as a schedule time only when auto refresh is on and the id is non-null,
        // and it is divided by 1000, so 12000 becomes 12. In every other case null is passed.
        val scheduleTime = deliveryIdLive.value?.takeIf { deliverySharedPref.isAutoRefresh() }
                ?.div(1000L /* 10^3 */)
        fetchScheduleDetails(deliveries, sd, scheduleTime)
    }

    fun setServiceType(padServiceType: PadServiceType) {
        // Writes the same service type to both holders so they stay in step.
        serviceTypeData.value = padServiceType
        couponStatusState.value = padServiceType
    }

    fun getInsuranceLabelFlow() = paymentOptionState

    fun setHasInsurance(hasInsurance: Boolean?) {
        // A null argument is stored as false.
        insuranceOptInFlow.update {
            it.copy(isOptIn = hasInsurance == true)
        }
    }

    fun setHideInsuranceLabel(hideInsuranceLabelIfOptIn: Boolean?) {
        insuranceOptInFlow.update {
            it.copy(hideInsuranceLabelIfOptIn = hideInsuranceLabelIfOptIn == true)
        }
    }

    fun setInsuranceChecked(checked: Boolean) {
        // Turns off the toggle sample test before recording the choice. hasOptOut becomes true
        // whether checked is true or false.
        toggleConfig.getToggleSample().disable()
        insuranceEnabled.value = checked
        insuranceOptInFlow.update { it.copy(hasOptOut = true) }
        // Bought, the fare's package is taken (a package chosen on the note stays); off, the packages are dropped.
        updateInsurancePackages(fareBuilder.serviceListFlow.value)
    }

    val selectedInsurancePrice: Int? get() {
        // Package chosen for the currently selected service type
        val price = when (val state = insurancePackageFlow.value) {
            is InsurancePackageState.Ready -> state.data[serviceTypeData.value]
            InsurancePackageState.Waiting -> null
        }
        return price
    }

    /**
     * Sets or clears the insurance package chosen for the given service type
     */
    fun updateInsurancePackageSelected(serviceType: PadServiceType, value: Int?) = launchInViewModel {
        // Works on a copy of the map, or on an empty LinkedHashMap when Waiting. Any call leaves
        // the state Ready, even a removal, e.g. Waiting plus a null value gives Ready with an
        // empty map.
        insurancePackageFlow.update { state ->
            val map_Good_Protection: MutableMap<PadServiceType, Int> = if (state is InsurancePackageState.Ready) {
                state.data.toMutableMap()
            } else {
                LinkedHashMap()
            }
            if (value != null) {
                map_Good_Protection[serviceType] = value
            } else {
                map_Good_Protection.remove(serviceType)
            }
            return@update InsurancePackageState.Ready(map_Good_Protection)
        }
    }

    fun getStopsFlow() = invoiceRequestState

    fun getStopCount() = getRemainingCodAmount()

    fun getPendingForOtp() = pendingForOtp

    fun clearOtpRequiredFields() {
        // Only a RequireData state loses its fields; null and other states pass through unchanged.
        addInfoState.update { state ->
            when (state) {
                is ShowOtpState.RequireData -> state.copy(listPermission = emptyList())
                else -> state
            }
        }
    }

    fun getBookingState() = bookingStateLiveData

    // Re-posts the pending order data with its first flag cleared
    fun resetPlaceOrderEvent() {
        // Does nothing when no event has been posted yet.
        val data = placeOrderEvent.value?.peekContent() as? PlaceOrderData
        if (data != null) {
            placeOrderEvent.value = Event(data.copy(false))
        }
    }

    fun savePaymentOptions(paymentOptions: List<Any>) {
        userRepository.savePaymentModes(paymentOptions.filterIsInstance<PaymentOption>())
    }

    fun isSubmitting() = submitting

    fun getServiceRequestState() = serviceRequestState

    fun getSummaryLiveData() = summaryLiveData

    fun showUpSale() {
        // Stores the SHOW id in upSaleState.
        requestCounter.set(ShowUpSaleState.SHOW.id)
    }

    fun emitNoteStatus(status: NoteDeliveryStatus) {
        noteDeliveryStatus.value = status
    }

    fun updateNote(data: NoteDeliveryStatus): Job {
        return launchInViewModel {
            // Emits in a coroutine and returns the Job, like updateBusinessTrip.
            noteDeliveryStatus.emit(data)
        }
    }

    fun setDefaultSenderInfo() {
        viewModelScope.launch(Dispatchers.Main) {
            // The user is read on the IO dispatcher, and the request copy is then assigned back on
            // Main, where the LiveData value is set.
            val user: User? = withContext(Dispatchers.IO) {
                userRepository.loadCurrentUser()
            }
            deliveryRequest.value = deliveryRequest.value.orEmptyRequest().copy(
                name = user?.userName,
                phoneNo = user?.phoneNo
            )
            delay(500)
        }
    }

    fun getEffects(): SharedFlow<Any?> = effects

    fun getLoadState(): MutableStateFlow<ShowOtpState?> = addInfoState

    fun applyKycStatus(kycStatus: Int?) {
        // A blocked status zeroes codAmount on every request. A null list is left untouched.
        if (kycStatus == KycStatusV2.BLOCKED.value) {
            requestList.value?.let { current ->
                requestList.value = ArrayList(current.map {
                    it.copy(cod = 0)
                })
            }
        }
        // updateKycAllowed runs for any non-null status, including a blocked one, and only after
        // the amounts are zeroed.
        kycStatus?.let { updateKycAllowed(it) }
    }

    override fun updateLocation(latLng: LatLng) {
        getLocationInformation(latLng)
    }

    /**
     * Resets the sender's contact to the signed-in user before the old booking UI stores a newly
     * picked location.
     */
    override fun resetSenderInfo() {
        setDefaultSenderInfo()
    }

    /**
     * True when any current request in the booking flow is marked as bulky.
     */
    fun hasBulkyPackage(): Boolean {
        // The comparison with true turns a null list or null flags into false.
        return requestList.value?.any { it.isBulkyPackage == true } == true
    }

    fun applyStopInfo() {
        requestList.value = ArrayList(
            requestList.value.orEmpty().map {
                // Every request is copied with the door-to-door fee switched off, and a null list
                // becomes an empty ArrayList. applyStopInfoAlt does the same for the SMS fee.
                it.withDoor2DoorFee(false)
            }
        )
    }

    fun updateRepeatInvoice(invoice: Boolean): Job {
        return launchSafely {
            addInvoiceFlow.emit(AddInvoiceStatus.Success(invoice))
        }
    }

    fun applyStopInfoAlt() {
        requestList.value = ArrayList(
            requestList.value.orEmpty().map {
                it.withSmsFee(false)
            }
        )
    }

    fun setDuration(time: Long?) {
        deliveryIdLive.value = time
        // Eligibility needs a positive duration, so 120 gives true, while 0 or a negative value
        // gives false.
        isTimerEligible.update { time.longOrZero() > 0 }
    }

    fun checkActionValid(): Job {
        return viewModelScope.launch {
            delay(500)
            bookingEvents.emit(BookingEvent.ShowSchedulePaymentDialog)
        }

    }

    val routeSummary: LiveData<Int>
        get() = maxCodByService

    fun hasDoorToDoorService(): Boolean {
        return requestList.value?.any { it.useDoorToDoorService == true } == true
    }

    fun checkOptimizeRoute(): Job = viewModelScope.launch(Dispatchers.Main) {
        val cached = optimizeState.value
        // Any cached state other than Success counts as not optimized.
        val success = cached as? OptimizeState.Success
        val isOptimized = success?.data?.hasOptimize == true
        val data = success?.data

        // If the route is not optimized, the code goes straight to submission and skips the reload
        // and the IO call.
        if (!isOptimized) {
            submit()
            return@launch
        }

        val request = requestList.value
        val deliveryRequest = deliveryRequest.value

        // A missing list or request ends the job without calling clearFareLoading.
        if (request == null) {
            return@launch
        }
        if (deliveryRequest == null) {
            return@launch
        }
        recalculateFare()
        val result = withContext(Dispatchers.IO) {
            optimizeRouteV2(deliveryRequest, request)
        }
        // Only a Success that requires confirmation opens the optimize dialog. Any other result
        // falls through to submission, and fare loading is cleared in both cases.
        if (result is OptimizeState.Success && result.data.isShowBottomSheet) {
            bookingEvents.emit(BookingEvent.OpenOptimizeState(result.data))
        } else {
            submit()
        }
        fareBuilder.clearFareLoading()
    }


    internal val isScheduleBooking: Boolean get() = hasScheduledTime()
    internal val isSmartLogisticsSelected: Boolean
        get() = serviceTypeData.value == PadServiceType.SMART_LOGISTICS || serviceTypeData.value == PadServiceType.SMART_LOGISTICS_2

    fun hasScheduledTime(): Boolean {
        return scheduledTime != null
    }

    fun removeRequest(deliveryRequest: DeliveryRequest) {
        // A null list is replaced by a new empty list, so the removal below never sees null.
        val listObject = requestList.value ?: arrayListOf()
        val isFound = listObject.any { it.isRoundTrip == true }
        // For a round trip with exactly two entries, both are cleared, whichever request was
        // passed in.
        if (listObject.size  == 2 && isFound){
            listObject.clear()
        }else{
            listObject.remove(deliveryRequest)
        }
        // postValue delivers the change asynchronously on the main thread, so the change is not
        // visible in value straight away.
        requestList.postValue(ensureRequestList(listObject))
    }

    fun updateScheduleHot(): Job = viewModelScope.launch(Dispatchers.Main) {
        // Nothing happens while booking is locked or while the stored count is zero.
        if (!isBookingLocked) {
            val scheduleCount = deliverySharedPref.scheduleHot
            if (scheduleCount > 0) {
                setNeedsRouteRefresh(true)

                // The live count minus one is used, with null treated as 1, so null gives 0 and 3
                // gives 2. The live count is reset to 0 before the IO work starts.
                val deliveredCount = (scheduleCountLive.value ?: 1) - 1
                scheduleCountLive.value = 0

                withContext(Dispatchers.IO) {

                    applyScheduleHot(deliveredCount)
                }
            }
        }
    }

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
            bookingEvents.emit(BookingEvent.InvoiceToastState(toast))
        }
    }

    fun updatePickedLocation(latLng: LatLng?) {
        if (latLng == null) return
        bookingManager.onLocationPicked(latLng)
    }

    fun placeOrder(sender: DeliveryRequest, deliveries: ArrayList<DeliveryRequest>, forceFlag: Int?) {
        val value = deliveryIdLive.value
        // The delivery id is sent only when the shared preference enables it; otherwise null is
        // passed even if deliveryIdLive holds a value.
        callApiPlaceOrder(sender, deliveries, forceFlag, if (!deliverySharedPref.isDeliveryIdEnabled) null else value)
    }

    fun updateSelectInvoice(next: Boolean?): Job {
        return runInViewModel {
            // A null selection becomes None, and any Boolean, including false, becomes Success.
            addInvoiceStatus.emit(next?.let { AddInvoiceStatus.Success(it) } ?: AddInvoiceStatus.None)
        }
    }

    fun ensureDeliveryList() {
        val data = requestList
        // Replaces the list with the result of ensureRequestList applied to the current value,
        // which may be null.
        data.value = ensureRequestList(data.value)
    }

    fun resetForNewOrder() {
        selectedServiceId = null
        lastCount = null
        forceNormalService = false
        isAutoSubmitEnabled = false
        fareBuilder.resetAll()
        // Auto-optimize is turned on unless the stored last error code is 1.
        autoOptimizeLive.value = deliverySharedPref.getLastErrorCode() != 1
        emitNoteStatus(NoteDeliveryStatus.None)
        updateSelectInvoice(null)
        // Clears only the address text and keeps the rest of the sender request; if there is no
        // request yet, it stays null.
        deliveryRequest.value = deliveryRequest.value?.copy(address = "", addressName = "")
        requestList.value = ensureRequestList()
        accountIdLiveData.value = 0
        fareData.value = null
        setDuration(null)
        couponLiveData.value = deliverySharedPref.getQueueIndex()
        fareChecked = false
        hasPendingEdit = true
        insuranceEnabled.value = false
        toggleConfig.getToggleSample().enable()
        initInsurance()
        updateSharePreference()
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
        bookingManager.reset()
    }

    // Price of the selected service, 0.0 when nothing is selected
    fun getSelectedServicePrice(): Double {
        val value = listSerVice.value
        if (value is ListServiceState.ServiceView) {
            val price = value.data.firstOrNull { it.selected }?.price
            if (price is ServicePrice.OnDemandPrice) {
                return price.promoPrice ?: price.originPrice
            }
            if (price is ServicePrice.OnSurCharge) {
                return price.to ?: price.from
            }
            return 0.0
        }
        return 0.0
    }

    fun getOptimizeRoute(needGetFareV2: Boolean): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            // Stops without doing anything if either the stops or the sender request is missing.
            val list = requestList.value ?: return@launch
            val requestCreate = deliveryRequest.value ?: return@launch
            recalculateFare()
            val optimizeRouteV2 = withContext(Dispatchers.IO) {
                bookingOptimize.optimizeRoute(requestCreate, list, needGetFareV2)
            }

            if (optimizeRouteV2 is OptimizeState.Success) {
                val route = optimizeRouteV2.data.route
                // If the optimized route has a different length than the stops, fare loading is
                // cleared and the coroutine returns here, so no toast is shown.
                if (list.size != route.size) {
                    fareBuilder.clearFareLoading()
                    return@launch
                }

                // The stops take the order of the optimized route, and its fare is asked for
                requestList.value = ArrayList(route)
                requestFareUpdate()
                // The event's first value is true when no fare was requested with the route.
                optimizeResult.value = Event(!needGetFareV2 to route)
            }
            // Runs for every result except a length mismatch, including a failed optimize.
            fareBuilder.clearFareLoading()
            if (needGetFareV2) {
                bookingEvents.emit(BookingEvent.ShowOptimizeToast)
            }
        }
    }

    fun resetOpenDetail(): Job {
        return runInViewModel {
            // Emits the pair false and -1 on the error event flow.
            errorEvents.emit(Pair(false, -1))
        }
    }

    fun isInsuranceAvailable(): Boolean {
        val insuranceAvailable = fareBuilder.getInsuranceSetting()
        return insuranceAvailable?.insuranceAvailable == true
    }

    fun clearPreTip() {
        // Leaves None unchanged; for Success, a copy of the held delivery has its preTip set to
        // null and is wrapped in a copied status, so the flow sees a changed value.
        noteDeliveryStatus.update { status ->
            when (status) {
                NoteDeliveryStatus.None -> status
                is NoteDeliveryStatus.Success -> {
                    val delivery = status.data.copy()
                    delivery.preTip = null
                    status.copy(data = delivery)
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
                    .and(!submitting)
                    .result
            ) {
                // postValue queues the update to the main thread instead of setting it at once.
                requestList.postValue(ArrayList(deliveries))
            }
            // The new stops are stored even when they were not written back, so the next call
            // compares against this set.
            addInfoDiffComparator.store(createEmptyRequest(), deliveries)
        }
    }

    fun markDeliveryPlusDone() {
        deliveryPlusFlow.update { DeliveryPlusIntoState.Done }
        updateDeliPlusIntroShow()
    }

    /**
     * Runs inside safeLaunch; nothing happens when there is no stop being edited.
     */
    fun submitGiftInfo(gift: GiftInfoEvent.GiftSubmit): Job = upsertGiftInfo(gift)

    fun upsertGiftInfo(gift: GiftInfoEvent.GiftSubmit): Job = safeLaunch {
        val currentRequest = editingStop
        if (currentRequest != null) {
            val stops = requestList.value.orEmpty()
            // Stops are matched with ==, so every stop equal to the edited one gets the gift theme
            // and the others pass through unchanged.
            val updatedStops = stops.map {
                if (it == currentRequest) {
                    it.applyTheme(gift.data)
                } else {
                    it
                }
            }

            // A new ArrayList is posted so observers get a new list instance.
            requestList.postValue(ArrayList(updatedStops))
            // When the submitted gift data holds no gift, the submit counts as a deletion and
            // DeleteGiftSuccess is emitted.
            if (!gift.data.isGift) {
                bookingEvents.emit(BookingEvent.DeleteGiftSuccess)
            }
        }
    }

    /**
     * Runs on Main, so the loading flag is set before the 500 ms wait. For example, reuseSnapshot
     * = null with forceRefresh = false goes to loadOrderDetail, while reuseSnapshot = true or
     * forceRefresh = true goes to reloadOrderDetail.
     */
    fun getOrderDetailApi(
        latLng: LatLng,
        id: Int,
        reuseSnapshot: Boolean?,
        isLoading: Boolean,
        forceRefresh: Boolean
    ) = viewModelScope.launch(Dispatchers.Main) {
        setOrderDetailLoading(isLoading)
        delay(500)
        if (reuseSnapshot != true && !forceRefresh) {
            getOrderDetailApiForCancel(id, isLoading, latLng)
        } else {
            getOrderDetailApiForReOrderFromHistory(id, latLng, forceRefresh)
        }
    }

    fun onServiceTypeChanged(type: PadServiceType) {
        // Rebuilds the insurance packages from the fare builder's current service list, passing
        // true as the second argument.
        updateInsurancePackages(fareBuilder.serviceListFlow.value, true)
    }

    fun markUpSaleShowed() {
        upSaleStateFlow.update { DeliveryPlusUpSaleState.Showed }
    }

    /**
     * Cancels every job the model keeps, so no stored coroutine outlives it.
     */
    override fun onCleared() {
        super.onCleared()
        detailJob?.cancel()
        bookingJob?.cancel()
        deliPlusIntroJob?.cancel()

        pendingJob?.cancel()
    }

    fun resetShowOtp() {
        addInfoState.value = ShowOtpState.None
    }

    /**
     * The repository call runs on IO. The result is set with .value, which is allowed because the
     * coroutine resumes on Main. A failed result is ignored.
     */
    fun fetchKycApi() = viewModelScope.launch(Dispatchers.Main) {
        val result = withContext(Dispatchers.IO) {
            generalRepository.fetchKyc()
        }
        if (result is Result.Success) {
            kycInfoLive.value = KycInformationV2(result.data as FetchKycResponse)
        }
    }

    /**
     * Builds a new stop from the pick-up's address and contact fields only and hands it to
     * saveOrderToShare with the current stops. Nothing happens until both the pick-up and the stop
     * list are set.
     */
    fun confirmStop() {
        val pickUp = deliveryRequest.value
        val stops = requestList.value
        // The delivery id is passed only when the auto-refresh preference is on; otherwise null is
        // passed.
        val deliveryId = if (deliverySharedPref.isAutoRefresh()) {
            deliveryIdLive.value
        } else {
            null
        }

        if (pickUp != null && stops != null) {
            val newStop = DeliveryRequest(
                latitude = pickUp.latitude,
                longitude = pickUp.longitude,
                address = pickUp.address,
                addressName = pickUp.addressName,
                addressLabel = pickUp.addressLabel,
                notes = pickUp.notes,
                name = pickUp.name,
                phoneNo = pickUp.phoneNo,
                floor = pickUp.floor
            )

            saveOrderToShare(newStop, stops, null, deliveryId)
        }
    }

    fun fetchOptimizedRoute() = viewModelScope.launch {
        val request = deliveryRequest.value
        val stops = requestList.value
        // With no stops or one stop the count is at most 1, so there is nothing to optimize and
        // the optimizing flag is cleared.
        val stopCount = stops?.size.intOrZero()
        if (stopCount <= 1 || request == null || !request.hasAddress) {
            bookingOptimize.setOptimize(false)
            return@launch
        }

        // Scheduling is moved off Main.
        withContext(Dispatchers.IO) {
            bookingOptimize.fetchOptimizedRoute(request, stops, false)
        }
    }

    fun initFromArguments(arguments: Bundle?) {
        // Null when there are no arguments, and setServiceId receives that null.
        val mode = arguments?.getInt("service_type", 0)
        val pickUp = if (arguments != null) {
            // A missing or unreadable parcel becomes null instead of throwing.
            try {
                BundleCompat.getParcelable(arguments, "pick_up", DeliveryRequest::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        val dropOff = if (arguments != null) {
            try {
                BundleCompat.getParcelable(arguments, "drop_off", DeliveryRequest::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        setServiceTypeById(mode)
        // A promotion picked on the home screen goes with the first fare request.
        arguments?.let { fareBuilder.applySavedPromotion(BundleCompat.getParcelable(it, "promo_coupon_pad", SavePromotion::class.java)) }
        deliveryRequest.value = pickUp.orEmptyRequest()
        val dropOffRequest = dropOff.orEmptyRequest()
        // The flag is true only when both the name and the phone are null or empty.
        val isContactEmpty = dropOffRequest.name.isNullOrEmpty() && dropOffRequest.phoneNo.isNullOrEmpty()
        requestList.value = arrayListOf(
            dropOffRequest.copy(
            )
        )
        // A re-order (order_id) fills the booking from that order, at the current location
        val orderId = arguments?.getInt("order_id", -1).orZero()
        val location = getEvent()?.currentLocation
        if (orderId > 0 && location != null) {
            val fromHistory = arguments?.getBoolean("re_order_history")
            val forceManual = arguments?.getBoolean("force_manual_service") == true
            getOrderDetailApi(location, orderId, fromHistory, forceManual, false)
            return
        }
        // Branches on the raw pick-up argument, not the empty-request fallback: with no pick-up
        // the current location is used, otherwise the given pick-up is loaded.
        when (pickUp) {
            null -> {
                updatePickedLocation(getEvent()?.currentLocation)
            }
            else -> {
                loadPickUp()
            }
        }
    }

    /**
     * Stores an empty request and the current stops as the comparator's baseline; with no stops an
     * empty list is stored.
     */
    fun refreshStopComparator() {
        val default = createEmptyRequest()
        addInfoDiffComparator.store(
            default,
            requestList.value.orEmpty()
        )
    }

    /**
     * peekContent reads the order id without consuming the event.
     */
    val orderIdData: Int? get() {
        return (placeOrderEvent.value?.peekContent() as? PlaceOrderData)?.orderId
    }

    val showInsuranceFlow: SharedFlow<Boolean> get() {
        return insuranceFlow
    }

    fun getActionData(): MutableLiveData<Any?> {
        return actionData
    }

    /**
     * Clears the pending-edit flag and writes the discount-percent preference plus one as the
     * order limit, so a stored value of 2 becomes 3.
     */
    /** Re-reads the stored booking preferences each time the delivery screen starts. */
    fun onScreenStart() = updateSharePreference()

    fun incrementLaunchCount() {
        hasPendingEdit = false
        deliverySharedPref.setOrderLimit(deliverySharedPref.getDiscountPercent() + 1)
    }

    val serviceTypeData: MutableLiveData<PadServiceType>
        get() = fareBuilder.padServiceType

    fun setNeedsRouteRefresh(z: Boolean) {
        isAutoSubmitEnabled = z
    }

    val businessTripNoteStatus: MutableStateFlow<BusinessTripNoteStatus> get() {
        return businessTripNoteState
    }

    val stopsData: MutableLiveData<Boolean> get() {
        return kycStatusLive
    }

    fun setOrderDetailLoading(loading: Boolean) {
        forceNormalService = loading
    }

    fun getCouponState(): StateFlow<String?> {
        return couponTextFlow
    }

    fun getDialogData(): MutableLiveData<Int> {
        return accountIdLiveData
    }

    fun getFeeData(): MutableLiveData<Boolean> {
        return displayBtnLiveData
    }

    val paymentOptionState: LiveData<PaymentOption>
        get() = fareBuilder.paymentOption

    fun getErrorData(): MutableLiveData<String> {
        return errorData
    }

    fun setLocationPinned(value: Boolean) {
        isUploadInProgress = value
    }

    fun getBannerData(): LiveData<Banner?> {
        return bannerData
    }

    fun getStopsState(): StateFlow<List<DeliveryRequest>?> {
        return stopsFlow
    }

    /**
     * Both steps run only when isSavePref is true, so a false value changes nothing.
     */
    fun savePaymentOption(selectedPayment: PaymentOption, isSavePref: Boolean) {
        if (isSavePref) {
            // A null tenor passes null as its number.
            fareBuilder.updatePayment(
                selectedPayment.paymentMethod,
                selectedPayment.getCardId(),
                selectedPayment.businessId,
                selectedPayment.tenor?.number
            )
        }
        if (isSavePref) {
            CachedData.getInstance().savePaymentOption(selectedPayment)
        }
    }

    fun getEventsFlow(): Flow<Any?> = eventsFlow

    fun getCombinedData(): MediatorLiveData<Pair<DeliveryRequest, ArrayList<DeliveryRequest>?>> {
        return combinedData
    }

    fun getAddressData(): MutableLiveData<String?> {
        return fareBuilder.eta
    }

    // Members that the booking code uses and that no piece declared.
    private val isKycRequired: Boolean get() = kycStatusLive.value == true
    private val isBookingLocked: Boolean get() = submitting
    private val scheduleCountLive = MutableLiveData<Int?>(deliverySharedPref.scheduleHot)
    private val stopsLive = MutableLiveData<Event<Boolean>>()
    private val serviceRequestState = listSerVice
    private val summaryLiveData = fareBuilder.priceInfoLive

    // The flag (resolveState's changingStopPoint) holds the booking while the fare offers no
    // enabled service; it is cleared once one is enabled.
    private fun finalHandlerUpdateBookingState(services: List<Service>) {
        displayBtnLiveData.value = services.none { it.status == PadServiceStatus.ENABLE.id }
    }

    // Applies a geocoded address to the pick-up when it answers the latest asked point.
    private fun onLocationInformation(latLng: LatLng, result: Any?) {
        if (latLng != pendingGeocode) return
        val response = (result as? Result.Success<*>)?.data as? GeocodeResponse ?: return
        val address = response.address ?: return
        deliveryRequest.value = deliveryRequest.value.orEmptyRequest().copy(
            latitude = latLng.latitude,
            longitude = latLng.longitude,
            address = address,
            source = response.source
        )
    }

    // A refused order keeps the stops entered: they are set again as they are (ensureDeliveryList),
    // one empty stop only standing in for none.
    private fun resetRequests() = ensureDeliveryList()

    private fun refreshFare() = fareBuilder.resetAll()

    private fun refreshState() = resetState()

    private fun reloadPriceState() = clearCache()

    private suspend fun prepareLocationSearch(stop: DeliveryRequest, stopNumber: Int, stopCount: Int, pick: DeliveryRequest) {
        padBookingRepository.storeStopData(stop, stopNumber, stopCount, pick.latitude, pick.longitude)
    }

    // "Keep my route": the stops stay as the customer ordered them, and their details open. Their
    // route is not offered again (fetchOptimizedRouteOfNewStops), so Book, back from the details,
    // places them (checkOptimizeRoute submits a route without hasOptimize).
    private suspend fun loadDetail() {
        keptRoute = stopPlaces()
        bookingOptimize.setOptimize(false)
        emitOpenAddMoreInfo()
    }

    private fun stopPlaces() = requestList.value.orEmpty().map { it.latitude to it.longitude }

    /**
     * Asks for the stops' optimised route; the stops whose route the customer kept are not offered
     * one. Other stops forget the kept route, so places that come back later are offered it again.
     */
    fun fetchOptimizedRouteOfNewStops() {
        if (stopPlaces() == keptRoute) bookingOptimize.setOptimize(false) else {
            keptRoute = null
            fetchOptimizedRoute()
        }
    }

    private suspend fun applyScheduleHot(count: Int) = updateScheduleHot(count)

    private fun loadPickUp() = requestFareUpdate()

    // Marks the draft order: the status goes out as an open-detail event.
    internal suspend fun setDraftOrderStatus(status: Int) = errorEvents.emit(true to status)

    internal val bookingState get() = dataState
    internal val loadState get() = addInfoState.filterNotNull()
    internal val noteInValidState: Flow<NoteInValidState> get() = isNoteValid
    internal val paymentState get() = deliveryPlusIntoFlow
    internal val serviceState get() = deliveryPlusUpSaleFlow
    internal val eventFlow: Flow<OpenDetailState> get() = flow { errorEvents.collect(PadBookingOpenDetailCollector(this)) }
    internal val insuranceLabelFlow: Flow<Boolean> get() = insuranceEnabledState
    internal val addInvoiceStatusFlow get() = addInvoiceStatus
    internal val computedStep: Int? get() = getCouponApplicability()
    internal val displayBtnSwapLiveData get() = addressState
    // The selected payment option, for the stop details screen.
    internal val stopsState: Flow<PaymentMethodState> get() = fareBuilder.paymentOption.asFlow().map { PaymentMethodState.Data(it) }
    fun getPaymentMethodStates(): Flow<PaymentMethodState> = stopsState
    // The goods types and bulky fee of the selected service.
    fun getGoodAttributeStates(): Flow<GoodAttributeState> = combine(goodAttributeState, couponStatusState) { state, type ->
        (state as? ListGoodAttributeState.Ready)?.data?.get(type)?.let { GoodAttributeState.Ready(it) } ?: GoodAttributeState.Waiting
    }
    internal val scheduleHotLiveData: LiveData<Int?> get() = scheduleCountLive
    internal val scheduleTimeLiveData: LiveData<Long?> get() = deliveryIdLive
    internal val priceInformationLiveData get() = fareBuilder.priceInfoLive
    internal val addressData: LiveData<Boolean> get() = fareBuilder.loading
    internal val tickMoreLiveData: LiveData<Boolean> get() = insuranceEnabled
    internal val swapLiveData get() = displayBtnSwap
    internal val screenState get() = optimizeState
    // The service list, two seconds after each change, as a first-time service hint.
    internal val serviceDisplayFirstTime: Flow<ServiceDisplayFirstTimeState> get() = flow { listSerVice.collect(PadBookingFirstTimeCollector(this, this@PadBookingModel)) }
    internal val feeData: LiveData<Boolean> get() = getFeeData()
    // The return leg of a round trip, when the stops hold one.
    val isPickupRequired: LiveData<RoundTripStatus> = requestList.map { requests ->
        requests?.firstOrNull { it.isRoundTrip == true }?.let { RoundTripStatus.Success(it) } ?: RoundTripStatus.None
    }

    fun selectPaymentOption(option: PaymentOption) = savePaymentOption(option, true)

    fun getServiceTotal(): Double = fareBuilder.priceInfoLive.value?.totalPrice ?: 0.0

    fun consumePlaceOrderData() = resetPlaceOrderEvent()

    // Whether the order goes with insurance, sent as the order's insurance flag.
    internal fun checkPlusEligible(): Boolean = isInsuranceApplicable() == true

    fun refresh() = requestFareUpdate()

    companion object {
        internal fun getCanProceed(model: PadBookingModel): Boolean = model.bulkyMarked
        internal fun applyBulkyMarked(model: PadBookingModel) = model.setBulkyMarked()
    }

    private fun GoodsTypeData.toGoodsTypeDataV2() = GoodsTypeDataV2(
        icon,
        values?.map { KeyValueDataV2(it.key, it.icon, it.value, it.subValues) },
        select_type,
        submit_key
    )
}
