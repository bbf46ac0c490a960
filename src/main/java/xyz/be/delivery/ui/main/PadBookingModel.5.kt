/*
 * Holds the state of the delivery booking screen. When a list of services arrives, it derives
 * several state flows from it: per-service goods attributes and bulky fees, per-service gift, SMS
 * and door-to-door settings, the resolved service type, a one-time intro for the PLUS service, a
 * one-time up-sale offer, and whether an insurance package must be awaited or loaded.
 * processServices is the hub. It reads serviceTypeData, pushes the chosen type back through
 * fareBuilder and setServiceType, and uses the busy flag and requestCounter so the intro and
 * up-sale are decided only once. Smaller helpers sync the insurance toggle into preferences, copy
 * the preferred cached payment option into fareBuilder, submit favourite recipients and restart
 * schedule-detail loading.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.util.isNotEmptyList
import xyz.be.core.util.orZero
import xyz.be.delivery.PadServiceStatus
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddInfoDiffComparator
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodAttributeData
import xyz.be.delivery.ui.main.revamp.addstopinfo.InsurancePackageState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ListGoodAttributeState
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusIntoState
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.model.ShowUpSaleState
import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro
import xyz.be.delivery.ui.main.revamp.booking.model.toMainDescriptionItem
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftByService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.SmsDataByService
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.mapping
import xyz.be.model.remote.response.Service
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.utils.CriteriaCollector

class PadBookingModel @Inject constructor(
    private val userRepository: UserRepository,
    val fareBuilder: FareBuilder,
    private val toggleConfig: ToggleConfig,
    private val payFailedToggleConfig: PayFailedToggleConfig,
    private val selectPromoToggleConfig: SelectPromoToggleConfig,
    private val deliverySharedPref: DeliverySharedPref,
    private val selectInsurancePackageConfig: SelectInsurancePackageConfig,
    private val deliveryTracking: DeliveryTracking,
    private val selectInsurancePackageConfig2: SelectInsurancePackageConfig2,
    private val postFavManager: PostFavManager
) : ViewModel(),
    StateHolder {

    private val exceptionHandler: CoroutineExceptionHandler
    /**
     * The current schedule-detail job. callApiGetAllScheduleDetails cancels it before storing a
     * new one, so a newer call replaces the older job instead of running beside it.
     */
    private var detailJob: Job? = null

    val addInfoDiffComparator = AddInfoDiffComparator()

    /**
     * Starts as None and becomes Ready with a map keyed by service type on each processServices
     * call. A later call replaces the whole map.
     */
    private val goodAttributeState = MutableStateFlow<ListGoodAttributeState>(ListGoodAttributeState.None)
    private val enableGiftState: MutableStateFlow<EnableGiftByService>
    /**
     * Gates the up-sale: compareAndSet from ShowUpSaleState.SHOW.id to DONE.id succeeds only for
     * the first caller that finds SHOW.
     */
    private var requestCounter: AtomicInteger
    /**
     * False until processServices has passed its intro step once. After that, deliveryPlusFlow is
     * no longer recomputed.
     */
    private var busy = false
    private val deliveryPlusFlow: MutableStateFlow<DeliveryPlusIntoState>
    private val upSaleStateFlow: MutableStateFlow<DeliveryPlusUpSaleState>
    private val insuranceEnabled: MutableLiveData<Boolean>
    private val insurancePackageFlow: MutableStateFlow<InsurancePackageState>
    private val hasWalletLiveData: LiveData<Boolean>
    private val deliveries: MutableLiveData<ArrayList<DeliveryRequest>>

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
            val goodsTypes = service.goodsTypes?.map { mapping(it) } ?: mutableListOf()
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
                        val currentLimit = deliverySharedPref.maxDistance
                        val count = deliverySharedPref.retryLimit
                        val tags = serviceDefaultData?.recommendTags

                        // Shows only when an enabled PLUS service has at least one recommend tag
                        // and either maxDistance is negative or retryLimit is below it. Example:
                        // maxDistance 3 and retryLimit 1 give Show and store 2 in radiusMeters;
                        // with retryLimit 3 the result is Done.
                        if (!(serviceDefaultData == null || tags == null || tags.isEmpty()) && (currentLimit < 0 || count < currentLimit)) {
                            deliverySharedPref.radiusMeters = count + 1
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
        val serviceTypeNeedInsurancePackage = serviceData.any { it.serviceType != null && finalServiceTypeDefault.id == it.serviceType && hasNoSelectedPackage(it) }
        // When the resolved service has no selected package, insurance is switched off and the
        // state waits. Otherwise packages are loaded from the same list.
        if (serviceTypeNeedInsurancePackage) {
            insuranceEnabled.value = false
            insurancePackageFlow.update {
                InsurancePackageState.Waiting
            }
        } else {
            loadInsurancePackage(services)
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
        .and(deliverySharedPref.isAutoRefresh)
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
        if (isTurnOn) deliverySharedPref.isDarkMode = false
        toggleConfig.updateState(deliverySharedPref, isTurnOn)
    }

    /**
     * Runs on Dispatchers.b() and returns the launched Job. The PAD cache is filled from
     * getCachedInvoices only when it holds no options.
     */
    private fun getLastPaymentOption() = viewModelScope.launch(Dispatchers.b()) {
        if (!CachedData.instance.getOptions("PAD").isNotEmptyList()) {
            val paymentOptions: List<PaymentOption> = userRepository.getCachedInvoices()
            CachedData.instance.putOptions("PAD", paymentOptions)
        }

        // Without a preferred option, fareBuilder keeps its current payment, card, business and
        // tenor selection.
        CachedData.instance.findPreferredOption("PAD")?.let { option->
            fareBuilder.selectPaymentMethod(option.paymentMethod)
            fareBuilder.selectCardId(option.cardId)
            fareBuilder.selectBusinessId(option.businessId)
            fareBuilder.selectTenor(option.tenor?.number)
        }

    }

    private fun postFavorites() {
        deliveries.value?.forEach {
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

    private fun callApiGetAllScheduleDetails(deliveries: ArrayList<DeliveryRequest>, sd: DeliveryRequest, scheduleTime: Long?) {
        detailJob?.cancel()
        // Runs on Dispatchers.c(), and passes this view model so the worker can report back into
        // it.
        detailJob = viewModelScope.launch(Dispatchers.c()) {
            callApiGetAllScheduleDetails1(deliveries, sd, this@PadBookingModel, scheduleTime)
        }
    }
}
