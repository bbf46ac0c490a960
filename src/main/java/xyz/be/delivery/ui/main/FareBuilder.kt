/*
 * Keeps the fare and promotion state for a delivery order: the priced services, the chosen service
 * type, the payment choice and the selected and applied promotion, mostly held on
 * promotionFactory. A change to padServiceType or paymentUpdated re-emits updateAll. Its mappings
 * rebuild the payment option and, through processFareDetail, copy the chosen service's charges
 * into the shared priceInfo and pick a promotion. When the updating flag has been set by
 * selectPromoCoupon, applyOrder or applySavedPromotion, the applied promotion is checked against
 * the offered ones; otherwise the server's best promotion is used. Results reach observers through
 * promoMessage and promoEvent, and new fares are requested through the fareTrigger callback.
 */
package xyz.be.delivery.ui.main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.core.data.session.CachedData
import xyz.be.core.util.Event
import xyz.be.core.util.combineLatest
import xyz.be.core.util.intOrZero
import xyz.be.core.util.longOrZero
import xyz.be.customer.R
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.mapping.getServiceTypeId
import xyz.be.delivery.util.SingleLiveEvent
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.pretip.PreTipData
import xyz.be.model.promotion.SavePromotion
import xyz.be.model.remote.response.BestPromotion
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.DeliveryCharges
import xyz.be.model.remote.response.FareDetail
import xyz.be.model.remote.response.IPromotionAndCoupon
import xyz.be.model.remote.response.InsuranceSetting
import xyz.be.model.remote.response.InsuranceVehicleSetting
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.remote.response.Promotion
import xyz.be.model.remote.response.Service
import xyz.be.model.user.wallet.newpayment.PaymentOption

class FareBuilder(
	private val fareTrigger: () -> Unit,
) {

	/**
	 * clearPendingUpdate resets the updating flag on promotionFactory only while this is true.
	 */
	private var pendingUpdate = false

	private fun clearPendingUpdate() {
		if (pendingUpdate) {
			pendingUpdate = false
			setUpdating(false)
		}
	}

	private fun postPromoEvent() {
		promoEvent.value = Event(true)
	}

	private fun applyDeliveryCharges(charges: DeliveryCharges) {
		priceInfo.totalPrice = charges.originalDeliveryCharges
		priceInfo.scheduleTotalPrice = charges.scheduleOriginalDeliveryCharges
		priceInfo.rushHourMultiplier = charges.priorityTip
		priceInfo.finalDeliveryCharges = charges.finalDeliveryCharges
	}

	/**
	 * Chooses the promotion that priceInfo reflects. With the updating flag set, the applied
	 * promotion (getCoupon) is looked up by id among the offered ones. No match and no discount
	 * code clears the promo. No match with a code posts a failure message, marks the promo
	 * unusable and still keeps it as the priced promo. A match is priced from the offered copy.
	 * Without the flag, the server's best promotion is taken.
	 */
	private fun selectBestPromotion(best: BestPromotion?, allPromo: List<IPromotionAndCoupon>) {
		if (isPromoApplied()) {
			val applied = getCoupon()
			val matched = allPromo.find { it.getId() == applied?.getId() }
			if (matched == null) {
				if (applied?.discountCode().isNullOrEmpty()) {
					updatePriceFromPromo(null)
				} else {
					// The applied promo is not among the offered ones: report why it cannot be used
					val msg = if (applied?.canUse() == true) invalidPromoMessage else applied?.canUseMsg()
					promoMessage.value = false to msg
					rejectPromo(msg.orEmpty())
					// Keeps the rejected promotion selected, so priceInfo shows its code with the
					// canUse and message just set by rejectPromo, and discountValid true.
					updatePriceFromPromo(getCoupon())
				}
			} else if (applied != null) {
				applyPromoCoupon(matched)
			} else {
				updatePriceFromPromo(matched)
			}
			clearPendingUpdate()
		} else {
			matchBestPromotion(best, allPromo)
		}
	}

	private fun applyPromoCoupon(promo: IPromotionAndCoupon?) {
		notifyPromoChange(promo)
		updatePriceFromPromo(promo)
	}

	/**
	 * Prefers accountId over promotionId, each used only when positive; with accountId 0 and
	 * promotionId 42, the lookup id is 42. If no offered entry has that id, applyPromoCoupon(null)
	 * clears the promo price.
	 */
	private fun matchBestPromotion(bestPromotion: BestPromotion?, listPromotion: List<IPromotionAndCoupon>) {
		val bestId = when {
			bestPromotion == null        -> null
			bestPromotion.accountId.longOrZero() > 0L -> bestPromotion.accountId
			bestPromotion.promotionId.longOrZero() > 0L -> bestPromotion.promotionId
			else                         -> null
		}
		val bestPromo = listPromotion.find { it.getId() == bestId }
		applyPromoCoupon(bestPromo)
	}

	/**
	 * Posts promoMessage only when nothing is selected or the incoming promotion differs in id,
	 * usability or message, so repeated fares with the same promo stay silent. It must run before
	 * updatePriceFromPromo, which replaces the selection used as the baseline.
	 */
	private fun notifyPromoChange(incoming: IPromotionAndCoupon?) {
		if (incoming == null) return
		val current = getSelectedPromo()
		val idChanged = current == null
		val statusChanged = current?.getId() != incoming.getId()
		val stateChanged = current?.canUse() != incoming.canUse()
		val msgChanged = current?.canUseMsg() != incoming.canUseMsg()
		if (idChanged || statusChanged || stateChanged || msgChanged) {
			promoMessage.value = incoming.canUse() to incoming.canUseMsg()
		}
	}

	/**
	 * Read-only view of serviceList, assigned in init because serviceList is declared after it and
	 * would not yet be initialised here.
	 */
	val serviceListFlow: StateFlow<List<Service>>

	private val serviceList = MutableStateFlow<List<Service>>(emptyList())
	/**
	 * Single access point to a service's fare detail, used by every price, insurance and promo
	 * lookup in this class.
	 */
	fun Service.getFareDetail(): FareDetail? = original
	val padServiceType = MutableLiveData(PadServiceType.NORMAL)
	init {
		serviceListFlow = serviceList.asStateFlow()
	}

	/**
	 * Matches on the numeric service type id mapped from the pad type. A type missing from the
	 * current list yields null, as does the empty list left by resetAll.
	 */
	fun findServiceByType(padServiceType: PadServiceType?): Service? {
		return serviceListFlow.value.find { it.serviceType == padServiceType.getServiceTypeId() }
	}

	/**
	 * Falls back to payment method 1 when the cache has no option matching mode, card, business
	 * and tenor. The paymentOption LiveData falls back to the current mode instead.
	 */
	fun buildPaymentOption(): PaymentOption {
		val mode = promotionFactory.mode
		val promoCode = promotionFactory.promoCode
		val couponCode = promotionFactory.couponCode
		val tenorNumber = promotionFactory.limit
		return PaymentOption().also {
			it.paymentMethod = 1
		}.let { fallback ->
			CachedData.getInstance().findMatchingOption("PAD", mode, promoCode, couponCode.orEmpty(), tenorNumber) ?: fallback
		}
	}

	private var invalidPromoMessage = ""

	/**
	 * First element is the promotion's usability (false when rejected), second is its message.
	 */
	val promoMessage = SingleLiveEvent<Pair<Boolean?, String?>>()
	/**
	 * Holds the whole mutable selection: mode is the payment method, promoCode the card id,
	 * couponCode the business id, limit the tenor, primaryPromotion the selected promo,
	 * secondaryPromotion the applied one and isApplied the updating flag.
	 */
	val promotionFactory = PromotionFactory()
	fun getSelectedPromo() = promotionFactory.primaryPromotion
	fun setSelectedPromo(value: IPromotionAndCoupon?) { promotionFactory.primaryPromotion = value }
	fun setAppliedPromo(value: IPromotionAndCoupon?) { promotionFactory.secondaryPromotion = value }
	fun setTenorNumber(value: Int?) { promotionFactory.limit = value }
	fun setPaymentMethod(value: Int) { promotionFactory.mode = value }
	fun setCardId(value: String?) { promotionFactory.promoCode = value }
	fun setBusinessId(value: String?) { promotionFactory.couponCode = value }
	fun setUpdating(value: Boolean) { promotionFactory.isApplied = value }
	val promoEvent = MutableLiveData<Event<Boolean>>()
	val loading = MutableLiveData(false)
	val fareLoading = MutableLiveData<Boolean>()
	val fareLoadingCompare: MediatorLiveData<Pair<Boolean, Boolean>> = combineLatest(fareLoading, loading) { a, b -> a to b }
	fun getPreTipData(): PreTipData? = getSelectedService()?.getFareDetail()?.deliveryCharges?.preTipConfig
	val paymentUpdated = MutableLiveData(false)
	/**
	 * Shared trigger for paymentOption and priceInfoLive, so a service type change or a payment
	 * update recomputes both.
	 */
	val updateAll: MediatorLiveData<Pair<PadServiceType, Boolean>> = combineLatest(padServiceType, paymentUpdated) { a, b -> a to b }

	val paymentOption: LiveData<PaymentOption> = updateAll.map {
		val mode = promotionFactory.mode
		val promoCode = promotionFactory.promoCode
		val couponCode = promotionFactory.couponCode
		val tenorNumber = promotionFactory.limit
		CachedData.getInstance().findMatchingOption("PAD", mode, promoCode, couponCode.orEmpty(), tenorNumber) ?: PaymentOption().also {
			it.paymentMethod = promotionFactory.mode
		}
	}

	/**
	 * Mutated in place by applyDeliveryCharges and updatePriceFromPromo, and re-emitted as the
	 * same instance by priceInfoLive.
	 */
	val priceInfo = DeliveryPriceInformation()
	/**
	 * Runs processFareDetail as a side effect, so each emission can also change the selected
	 * promotion and post promo messages.
	 */
	val priceInfoLive: LiveData<DeliveryPriceInformation> = updateAll.map {
		getSelectedService()?.getFareDetail()?.let { fareDetail ->
			processFareDetail(fareDetail)
		}
		priceInfo
	}

	// Payment method 18 is charged no insurance fee
	private val insuranceFee: LiveData<Int> = paymentOption.map { option ->
		when {
			option.paymentMethod != 18 -> getSelectedService()?.getFareDetail()?.deliveryCharges?.insuranceFee.intOrZero()
			else                       -> 0
		}
	}
	/**
	 * Copies the base charges, then resolves the promotion among the valid promotions and coupons.
	 * When deliveryCharges is missing, the previous totals stay in priceInfo.
	 */
	// True once a fare request has finished; no value before the first one.
	val isEnabled: LiveData<Boolean> get() = fareLoading.map { !it }

	// The delivery time text of the chosen service's charges.
	val eta = MutableLiveData<String?>()

	private fun processFareDetail(fareDetail: FareDetail) {
		fareDetail.deliveryCharges?.let(::applyDeliveryCharges)
		selectBestPromotion(fareDetail.bestPromotion, fareDetail.getValidPromotionsAndCoupons())
	}
	fun clearLoading() {
		loading.value = false
	}
	fun clearFareLoading() {
		fareLoading.value = false
	}
	fun rejectPromo(message: String) {
		updatePromoCanUse(false, message)
	}
	fun selectBusinessId(businessId: String) {
		setBusinessId(businessId)
	}
	fun selectCardId(cardId: String?) {
		setCardId(cardId)
	}
	/**
	 * Must run before fares arrive, because selectBestPromotion posts this text when an applied,
	 * usable promo is not offered.
	 */
	fun loadInvalidPromoMessage(context: Context) {
		invalidPromoMessage = context.getString(R.string.text_invalid_promo_toast)
	}
	/**
	 * Uses -1 as the mode when there is no service or fare detail, or when getPaymentMode gives
	 * null.
	 */
	fun updatePromoType(service: Service?) {
		promotionFactory.mode = service?.getFareDetail()?.paymentMode ?: -1
	}
	fun selectPaymentMethod(payment: Int) {
		setPaymentMethod(payment)
	}
	fun selectTenor(tenorNumber: Int?) {
		setTenorNumber(tenorNumber)
	}
	/**
	 * True while a chosen, saved or order promotion waits to be checked against the next fare.
	 */
	fun isPromoApplied(): Boolean = promotionFactory.isApplied
	fun onReset() {}
	/**
	 * Only Coupon and Promotion instances are changed; any other implementation is left as it is.
	 * The applied promo is then set again to the same object.
	 */
	fun updatePromoCanUse(canUse: Boolean, canUseMessage: String) {
		getCoupon()?.let { current ->
			when (current) {
				is Coupon -> {
					current.canUse = canUse
					current.canUseMsg = canUseMessage
				}
				is Promotion -> {
					current.canUse = canUse
					current.canUseMsg = canUseMessage
				}
			}
		}
		setAppliedPromo(getCoupon())
	}

	/**
	 * Payment preferences are restored from the cache after promotionFactory.reset, so the reset
	 * does not wipe them; without a preferred option, the reset values stay. The service list is
	 * emptied last, so getSelectedService returns null until setServiceList runs.
	 */
	fun resetAll() {
		updatePriceFromPromo(null)
		setUpdating(false)
		promotionFactory.reset()
		setSelectedPromo(null)
		setAppliedPromo(null)
		clearLoading()
		clearFareLoading()
		CachedData.getInstance().findPreferredOption("PAD")?.let { pref ->
			selectPaymentMethod(pref.paymentMethod)
			selectCardId(pref.cardId)
			selectBusinessId(pref.businessId)
			selectTenor(pref.tenor?.number)
		}
		serviceList.value = ArrayList()
	}

	/**
	 * Clears the priced promotion before asking for a new fare, so priceInfo carries no discount
	 * until the new fare is processed.
	 */
	fun triggerFare() {
		onReset()
		val applied = getCoupon()
		updatePriceFromPromo(null)
		setAppliedPromo(applied)
		fareTrigger()
	}

	fun getFareId(): String? = getSelectedService()?.fareId
	/**
	 * Writes the payment choice, then sets paymentUpdated, which feeds updateAll and recomputes
	 * paymentOption and priceInfoLive, and finally posts promoEvent.
	 */
	fun updatePayment(paymentMethod: Int, cardId: String?, businessId: String, tenorNumber: Int?) {
		promotionFactory.mode = paymentMethod
		promotionFactory.promoCode = cardId
		promotionFactory.couponCode = businessId
		promotionFactory.limit = tenorNumber
		paymentUpdated.value = true
		postPromoEvent()
	}

	/**
	 * Sets the updating flag and the applied promo, so the next processFareDetail checks this
	 * promo against the offered ones instead of taking the best promotion.
	 */
	fun selectPromoCoupon(promoCoupon: xyz.be.model.remote.response.IPromotionAndCoupon?) {
		setUpdating(true)
		setAppliedPromo(promoCoupon)
		val selected = getSelectedService()
		val fareDetail = selected?.getFareDetail()
		val allPromo = if (selected == null || fareDetail == null) {
			null
		} else {
			fareDetail.getValidPromotionsAndCoupons()
		}
		allPromo?.find { it.getId() == getCoupon()?.getId() }
		promoEvent.value = Event(true)
	}

	fun setServiceList(services: List<Service>) {
		serviceList.value = services
	}

	/**
	 * Built from the first insurance package only; with no packages, the fee is null and the name
	 * is empty. Returns null when the selected service has no vehicle setting.
	 */
	fun getInsuranceSetting(): InsuranceSetting? {
		return getSelectedService()?.getFareDetail()?.deliveryCharges?.insuranceVehicleSetting?.let { vehicleSetting ->
			val firstPackage = vehicleSetting.packages.firstOrNull()
			InsuranceSetting(
				null,
				vehicleSetting.enabled,
				vehicleSetting.hideInsuranceLabelIfOptIn ?: false,
				firstPackage?.totalFee,
				null,
				vehicleSetting.notAvailableDescription,
				null,
				firstPackage?.name.orEmpty(),
				null,
			)
		}
	}

	fun getInsuranceVehicleSetting(): InsuranceVehicleSetting? {
		return getSelectedService()?.getFareDetail()?.deliveryCharges?.insuranceVehicleSetting
	}

	fun getSelectedService(): Service? {
		return findServiceByType(padServiceType.value)
	}

	fun getDeliveryCharges(): DeliveryCharges? {
		return getSelectedService()?.getFareDetail()?.deliveryCharges
	}

	fun getCoupon(): IPromotionAndCoupon? {
		return promotionFactory.secondaryPromotion
	}

	/**
	 * Snapshot of a promotion's price values, so the selected and the empty case fill priceInfo
	 * the same way.
	 */
	private data class PromotionData(
		val discountCode: String?,
		val canUse: Boolean?,
		val discountPrice: Double?,
		val deliveryCharge: Double?,
		val scheduleDeliveryCharge: Double?,
		val finalDeliveryCharge: Double?,
	)

	private fun IPromotionAndCoupon.toPromotionData() = PromotionData(
		discountCode = discountCode(),
		canUse = canUse(),
		discountPrice = discountPrice(),
		deliveryCharge = deliveryCharge(),
		scheduleDeliveryCharge = scheduleDeliveryCharge(),
		finalDeliveryCharge = finalDeliveryCharge()
	)

	/**
	 * Sets the promo as both selected and applied, then copies its prices into priceInfo. With
	 * null, the code becomes empty, prices become 0.0, canUse becomes null and discountValid
	 * becomes false. Null prices on a real promo also become 0.0.
	 */
	fun updatePriceFromPromo(promo: xyz.be.model.remote.response.IPromotionAndCoupon?) {
		setSelectedPromo(promo)
		setAppliedPromo(promo)
		val data = getSelectedPromo()?.toPromotionData() ?: PromotionData(
			discountCode = null,
			canUse = null,
			discountPrice = 0.0,
			deliveryCharge = 0.0,
			scheduleDeliveryCharge = 0.0,
			finalDeliveryCharge = 0.0
		)
		priceInfo.discountCode = data.discountCode.orEmpty()
		priceInfo.canUse = data.canUse
		priceInfo.discountPrice = data.discountPrice ?: 0.0
		priceInfo.promoDeliveryCharges = data.deliveryCharge ?: 0.0
		priceInfo.schedulePromoDeliveryCharges = data.scheduleDeliveryCharge ?: 0.0
		priceInfo.finalPromoDeliveryCharges = data.finalDeliveryCharge ?: 0.0
		priceInfo.isDiscountValid = getSelectedPromo() != null
	}

	/**
	 * Rebuilds the promo from an order by id only, preferring promoId over accountId, which is the
	 * opposite order to matchBestPromotion. The updating flag makes the next fare check it against
	 * the offered ones, and a match there supplies the full data.
	 */
	fun applyOrder(order: OrderHistoryObjectV2) {
		setUpdating(true)
		val promotion: IPromotionAndCoupon? = when {
			order.promoId.longOrZero() > 0L -> Promotion(
				promoId = order.promoId!!,
			)
			order.accountId.longOrZero() > 0L -> Coupon(
				accountId = order.accountId!!,
			)
			else -> null
		}
		setAppliedPromo(promotion)
	}

	/**
	 * A null save is ignored and leaves the updating flag untouched. isPromotion decides whether
	 * id is treated as a promotion id or a coupon account id.
	 */
	fun applySavedPromotion(savePromotion: SavePromotion?) {
		if (savePromotion == null) return
		setUpdating(true)
		val promotion: IPromotionAndCoupon = if (savePromotion.isPromotion) {
			Promotion(
				title = savePromotion.title,
				promoId = savePromotion.id,
			)
		} else {
			Coupon(
				accountId = savePromotion.id,
				title = savePromotion.title,
			)
		}
		setAppliedPromo(promotion)
	}

	fun showLoading() {
		loading.value = true
	}

	fun showFareLoading() {
		fareLoading.value = true
	}

}
