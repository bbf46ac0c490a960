/*
 * Holds the booking screen's state as a ViewModel. Mutable LiveData and MutableStateFlow fields
 * act as inputs, and derived LiveData, StateFlows and shared flows recompute the screen's values
 * whenever an input changes. A FareBuilder, created with onFareDataChanged as its callback,
 * supplies the selected service, payment option, coupon and service list that most derivations
 * read. Many derivations use their inputs only as triggers and read current values from
 * fareBuilder or other LiveData when they run, so those values must be set before the trigger
 * fires. Flows are shared with WhileSubscribed(5_000), so upstream work stops five seconds after
 * the last collector leaves.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.core.util.DownLoadImage
import xyz.be.core.util.ImageCompression
import xyz.be.core.util.combineLatest
import xyz.be.core.util.combineLatest3
import xyz.be.core.util.combineSix
import xyz.be.core.util.doubleOrZero
import xyz.be.core.util.intOrZero
import xyz.be.core.util.longOrZero
import xyz.be.delivery.PadServiceStatus
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.config.BookingInsuranceOptIn
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.BookingUIImpl
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.InsurancePackageState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ListGoodAttributeState
import xyz.be.delivery.ui.main.revamp.addstopinfo.PaymentMethodState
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
import xyz.be.delivery.ui.main.revamp.booking.model.UpdatePriceInfo
import xyz.be.delivery.ui.main.revamp.booking.model.toCondition
import xyz.be.delivery.ui.main.revamp.booking.model.toServiceIconUI
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftByService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.util.combineLiveData
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.Service
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.CriteriaCollector

class PadBookingModel(
    private val apiServiceRepository: ApiServiceRepository,
    private val userRepository: UserRepository,
    val deliveryPrefs: DeliverySharedPref,
    private val deliveryTracking: DeliveryTracking,
    private val padBookingRepository: PadBookingRepository,
    private val postFavManager: PostFavManager,
    private val optimize: BookingOptimize,
    private val beGeneralRepository: BeGeneralRepository,
    private val imageCompression: ImageCompression,
    private val downLoadImage: DownLoadImage
) : ViewModel(), StateHolder {
    private var bulkyMarked: Boolean = false
    /**
     * Seeded with the id of ShowUpSaleState.NONE. AtomicInteger allows it to be read and updated
     * from coroutines on different threads without a lock.
     */
    private var counter = AtomicInteger(ShowUpSaleState.NONE.id)
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
    }
    private var loadJob: Job? = null
    private val addInfoDiffComparator = AddInfoDiffComparator()
    /**
     * The repository's combined data is computed on Dispatchers.Default, off the main thread.
     */
    private val dataFlow = padBookingRepository.combinedData.flowOn(Dispatchers.Default)
    /**
     * Until the repository emits, subscribers see Pair(true, empty list). WhileSubscribed(5_000)
     * keeps the upstream alive through short gaps such as a configuration change.
     */
    private val dataState = dataFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Pair(true, listOf()))
    /**
     * Receives this model as its StateHolder. It is created only on first use, which happens when
     * displayBookingButton first recomputes.
     */
    private val bookingState by lazy { BookingUIImpl(true, this) }
    /**
     * Although lazy, it is created during construction, because showSharingInfo reads
     * fareBuilder.loading and listSerVice reads fareBuilder.serviceListFlow while their
     * initializers run.
     */
    val fareBuilder by lazy { FareBuilder(::onFareDataChanged) }
    val maxCodByService: LiveData<Int> =
        getServiceTypeData().map {
            // Yields 0 when no service matches the type or the service has no maxCodAllStops.
            fareBuilder.findServiceByType(it)?.maxCodAllStops.intOrZero()
        }
    private val goodAttributeState = MutableStateFlow<ListGoodAttributeState>(
        ListGoodAttributeState.Waiting)

    private val errorEvents = MutableSharedFlow<String?>()
    private val bookingEvents = MutableSharedFlow<Int?>()
    /**
     * Null error messages are turned into an empty string. A replay of 0 means an error emitted
     * while nobody collects is dropped.
     */
    private val sharedEvents = errorEvents.map { it.orEmpty() }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)
    /**
     * Same sharing rule as sharedEvents, so refresh ids emitted with no collector are lost.
     */
    private val refreshFlow = bookingEvents.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    private val optimizeState = optimize.state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), OptimizeState.None)
    private val currentRequest = MutableLiveData<DeliveryRequest?>()
    private val requestLiveData = MutableLiveData<ArrayList<DeliveryRequest>?>()
    // Extra stops are allowed only below the stop limit, without bulky packages and for normal or plus service
    val enableStop = combineLatest(requestLiveData, getServiceTypeData()) { deliveryRequests, serviceTypes ->
        val greater = deliveryRequests?.size.intOrZero() >= deliveryPrefs.timeSlot
        // Only an explicit true marks a request as bulky; a null isBulkyPackage does not count.
        val isBulky = deliveryRequests?.any { it.isBulkyPackage == true } == true
        greater.not() && isBulky.not() && (serviceTypes == PadServiceType.NORMAL || serviceTypes == PadServiceType.PLUS)
    }
    private val bookingInfo = MutableLiveData<List<OrderBookingInfo>?>()
    /**
     * True once the request list is non-null and has at least one entry.
     */
    val roundTripStatus = Transformations.map(requestLiveData) { requests -> !requests.isNullOrEmpty() }

    private val noteDeliveryStatus = MutableStateFlow<NoteDeliveryStatus>(NoteDeliveryStatus.None)
    val showAddNoteButton = noteDeliveryStatus.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NoteDeliveryStatus.None)

    private val placeOrderEvent = MutableLiveData<Boolean?>()
    private val addRecipientLiveData = MutableLiveData<String?>()
    private val addRecipientEvents = MutableSharedFlow<Boolean?>()

    private val insuranceLiveData = MutableLiveData<Insurance?>()
    val isInsuranceCut = MutableLiveData(false)
    private val insuranceEnabledState = MutableStateFlow(false)
    /**
     * Read-only view of insuranceEnabledState. Writes must go through the mutable field.
     */
    private val addInfoVisibleFlow = insuranceEnabledState.asStateFlow()


    /**
     * asLiveData collects the flow only while this LiveData has an active observer.
     */
    private val addInfoVisibleLiveData: LiveData<Boolean> = addInfoVisibleFlow.asLiveData()

    /**
     * The three sources are only triggers: each emission republishes fareBuilder.selectedService.
     * MediatorLiveData forwards sources only while it is observed, so the value can be stale until
     * an observer attaches.
     */
    val paymentService = MediatorLiveData<Service?>().apply {
        addSource(getServiceTypeData()) {
            value = fareBuilder.selectedService
        }
        addSource(getPaymentOptionState()) {
            value = fareBuilder.selectedService
        }
        addSource(addInfoVisibleLiveData) {
            value = fareBuilder.selectedService
        }
    }

    private val businessTripNoteState = MutableStateFlow<BusinessTripNoteStatus?>(BusinessTripNoteStatus.None)
    private val addressState2 = MutableStateFlow(AddInvoiceStatus.None)
    private val invoiceRequest = MutableStateFlow(AddInvoiceStatus.None)
    /**
     * StateFlows always hold a value, so combine emits right away and again on any change to the
     * note, business-trip note, invoice request or invoice address state.
     */
    val isNoteValid = combine(noteDeliveryStatus, businessTripNoteState, invoiceRequest, addressState2)
    { note, businessTripNote, invoice, invoiceInfo ->
        NoteInValidState(note, businessTripNote, invoice, invoiceInfo)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NoteInValidState.None)

    /**
     * The first element of the pair is addressState2 and the second is invoiceRequest, following
     * the argument order of combine.
     */
    val invoiceRequestState: StateFlow<Pair<AddInvoiceStatus, AddInvoiceStatus>> =
        combine(addressState2, invoiceRequest, ::Pair).stateIn(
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
    private val fareData = MutableLiveData<FareData?>()

    private val kycStatusLive = MutableLiveData(true)
    private val displayBtnLiveData = MutableLiveData(false)
    private var autoOptimizeLive = MutableLiveData<Boolean?>()
    private var errorMessage = MutableLiveData("")
    private val insuranceLabelLiveData = MutableLiveData<String?>()
    private val errorData = MutableLiveData<BookingError?>()
    private val deliveryIdLive = MutableLiveData<Long?>()
    private val couponLiveData = MutableLiveData<CouponApplicabilityData?>()
    private var hasPendingEdit = true
    private val toggleConfig = ToggleConfig()

    /**
     * True only when the list holds exactly one request. Null or any other size gives false.
     */
    val displayBtnSwap =
        Transformations.map(requestLiveData) { requests -> requests?.size == 1 }

    private val bannerData = combineLiveData<DeliveryRequest, ArrayList<DeliveryRequest>, Pair<DeliveryRequest?, ArrayList<DeliveryRequest>?>>(
        currentRequest,
        requestLiveData
    )

    private val accountIdLiveData = MutableLiveData(0)
    /**
     * Seeded once at construction, then recomputed from getCouponApplicability whenever the
     * account id or the payment option state emits.
     */
    private var paidByRecipient = MediatorLiveData<Int?>().also {
        it.value = getCouponApplicability()
        it.addSource(accountIdLiveData) { _ ->
            it.value = getCouponApplicability()
        }
        it.addSource(getPaymentOptionState()) { _ ->
            it.value = getCouponApplicability()
        }
    }

    val validBooking =
        Transformations.map(bannerData) {
            // getOrNull(0) passes null for an empty list, so an empty list never throws here.
            isPairValid(it.first, it.second?.getOrNull(0))
        }
    /**
     * True only when bannerData exists, its pair is valid, displayBtnLiveData is not true and
     * loading is true. A null display flag counts as false and a null loading value counts as
     * false, so loading null yields false.
     */
    val showSharingInfo = combineLatest3(displayBtnLiveData, bannerData, fareBuilder.loading) { a, b, c ->
        b != null && isPairValid(b.first, b.second?.getOrNull(0)) && !(a ?: false) && (c ?: false)
    }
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
        addSource(getServiceTypeData()) {
            value = canSubmit()
        }
        value = canSubmit()
    }
    /**
     * The three inputs only trigger a rebuild. The state is built from the current values of
     * requestList, getDeliveryRequest, getFeeData and scheduleTimeLive.
     */
    val displayBookingButton = combineLatest3(displayBtnLiveData, priceLive(), deliveryIdLive) { _, _, _ ->
        bookingState.buildState(requestList().value, getDeliveryRequest().value, getFeeData().value, scheduleTimeLive().value)
    }

    private val bookingEvents2 = MutableSharedFlow<PadServiceType?>()
    private val couponEvents = MutableSharedFlow<Int?>()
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
        fareBuilder.paymentOption.value?.let { option -> PaymentMethodState.Success(option) } ?: PaymentMethodState.Empty
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PaymentMethodState.Empty)
    private val addressFlow = MutableStateFlow(false)
    private val couponStatusState = MutableStateFlow(PadServiceType.NORMAL)
    /**
     * Inputs are triggers only. The selected service's promoted payment mode is looked up in the
     * cached options under the "PAD" key, and the result is None if any step yields null.
     */
    private val _paymentOptionState = combine(addressFlow, couponStatusState, kycInfoState) { _, _, _ ->
        fareBuilder.selectedService?.promote?.paymentMode
            ?.let { CachedData.instance.findPaymentOption("PAD", it) }
            ?.let { PaymentOptionState.Success(it) } ?: PaymentOptionState.None
    }
    private val bookingEventFlow = MutableSharedFlow<ChoosePriceHolder?>()
    private val commodityClassification = combine(couponStatusState, goodAttributeState)
        { type, attribute ->
            CommodityClassificationState(attribute, type)
        }
    /**
     * A replay of 0 means price holders emitted with no collector are not delivered later.
     */
    private val sharedEventFlow = bookingEventFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    private val upSaleStateFlow = MutableStateFlow<DeliveryPlusUpSaleState>(DeliveryPlusUpSaleState.None)
    private val deliveryPlusUpSaleFlow = upSaleStateFlow.asStateFlow()


    /**
     * Rebuilds the service cards whenever the schedule flag, selected type, service list, price
     * info, add-info visibility or up-sale state changes. The first lambda parameter, isSchedule,
     * receives addressFlow, and type receives couponStatusState.
     */
    val listSerVice = combineSix(addressFlow, couponStatusState, fareBuilder.serviceListFlow, kycInfoState, addInfoVisibleFlow, upSaleStateFlow){ isSchedule, type, serviceList, _, isAddInfoVisible, requestUpSale ->
        serviceList.map { service ->
            val promoBuilder = PromoBuilder()
            promoBuilder.setPromotionState(fareBuilder.isManualPromo(), fareBuilder.coupon)
            promoBuilder.setService(service)
            val info = promoBuilder.calculatePriceInformation()
            // A promo price is shown only for a valid, usable discount, and only for the selected
            // service type unless the promo was entered manually.
            val promoPrice = if(info.isDiscountValid && info.canUse == true
                && (service.serviceType == type.id || promoBuilder.isManual())) {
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
                iconRes = service.icon.toServiceIconUI(),
                title = service.title.orEmpty(),
                description = service.message.orEmpty(),
                serviceType = PadServiceType.values().find { service.serviceType != null && it.id == service.serviceType } ?: PadServiceType.NORMAL,
                servicePrice = promotion,
                serviceEnable =  service.status == PadServiceStatus.ENABLE.id,
                isSelected = service.serviceType == type.id,
                serviceBadge = service.condition.toCondition(),
                isUpSale = service.isNew,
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
        (state as? ListServiceState.ServiceView)?.services.orEmpty()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Picks the service whose type matches the selected type, or None when the list has no such
     * service.
     */
    val currentSendCoin = combine(fareBuilder.serviceListFlow, couponStatusState) { services, type ->
        services.find { it.serviceType == type.id }?.let { SpendCoinState.ValidSpendCoin(it) } ?: SpendCoinState.None
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SpendCoinState.None)

    /**
     * Reads couponStatusState.value instead of combining with it. This still updates on a type
     * change because listSerVice itself depends on couponStatusState.
     */
    private val fareState = listSerVice.map { state ->
        (state as? ListServiceState.ServiceView)?.services?.firstOrNull { it.serviceType == couponStatusState.value }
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
        combineSix(paymentIconFlow, paymentNameFlow, _paymentOptionState, kycInfoState, couponStatusState, fareBuilder.serviceListFlow) { applicableIcon, defaultDisplayIcon, paymentOptionState, _,
                                                                                                              _, services ->
            if ((paymentOptionState !is PaymentOptionState.Success)) return@combineSix PromotePaymentSuggestionModelState.None

            val serviceFeeModel = services.find {
                it.serviceType == fareBuilder.selectedService?.serviceType
            }
            val state = bookingStatePair().value?.first
            // No suggestion is shown during the ADD_INFO step.
            if(state == BookingState.ADD_INFO) return@combineSix PromotePaymentSuggestionModelState.None

            if(serviceFeeModel?.recommendUsePromote != true) {
                return@combineSix PromotePaymentSuggestionModelState.None
            }

            // No suggestion is needed when the user already pays with the promoted mode.
            if(serviceFeeModel.promote?.paymentMode == fareBuilder.paymentOption.value?.paymentMethod) {
                return@combineSix PromotePaymentSuggestionModelState.None
            }

            // Missing discount data gives a saving of 0.
            val saveMoney = serviceFeeModel.promote?.bestPromotion?.discountCharges.longOrZero()
            val promotePaymentSuggestion = PromotePaymentSuggestionModel(
                paymentIcon = paymentOptionState.data.image.let { if (it.isNullOrEmpty()) applicableIcon else it },
                paymentOption = paymentOptionState.data.paymentMethod.resolvePaymentIcon(),
                discount = saveMoney.toDouble(),
                paymentName = paymentOptionState.data.displayName.ifEmpty { defaultDisplayIcon },
                isDeliveryPlus = isDeliPlusEnabled(),
                paymentMethod = paymentOptionState.data.paymentMethod
            )
            PromotePaymentSuggestionModelState.Success(promotePaymentSuggestion)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PromotePaymentSuggestionModelState.None)

    private var isPending = true
    private var isIdle = true

    private val draftState = MutableStateFlow(false)
    private val insuranceOptInFlow = MutableStateFlow(BookingInsuranceOptIn())
    /**
     * Insurance is hidden for drafts and otherwise follows the opt-in config.
     */
    val insuranceVisible = combine(draftState, insuranceOptInFlow){ draft, optIn ->
        !draft && optIn.isOptInEnabled
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    private val giftConfigState = MutableStateFlow<GiftConfigStatus?>(GiftConfigStatus.None)
    val addInfoStateFlow = giftConfigState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), GiftConfigStatus.None)
    private val deliveryPlusFlow = MutableStateFlow<DeliveryPlusIntoState>(DeliveryPlusIntoState.None)
    private val deliveryPlusIntoFlow = deliveryPlusFlow.asStateFlow()

    private val bulkyTextState = MutableStateFlow("")
    val bulkyTextFlow = bulkyTextState.asStateFlow()

    private val enableGiftState = MutableStateFlow<EnableGiftByService?>(EnableGiftByService.None)
    /**
     * Emits a new EnableGiftService whenever the gift config, selected type or price info changes.
     */
    val enableBulkyByService =
        combine(enableGiftState, couponStatusState, kycInfoState) { config, type, info ->
            EnableGiftService(config, type, info)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EnableGiftService.None)

    private val insurancePackageFlow = MutableStateFlow<InsurancePackageState>(InsurancePackageState.Waiting)
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so resetState runs
     * before resultLiveData and isProcessingLive below are initialized.
     */
    init {
        resetState()
    }

    private val resultLiveData = MutableLiveData<Any?>()
    private val isProcessingLive = MutableLiveData(false)

}
