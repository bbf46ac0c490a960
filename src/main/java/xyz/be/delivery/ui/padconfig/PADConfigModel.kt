/*
 * Fetches remote configuration and per-delivery thank-you content and sends each onward: getConfig
 * copies every non-null config field into DeliverySharedPref and the star-rating feedback reasons
 * into UserRepository, while getTksForTip turns the tracking theme into a ThankYouForGiftContent
 * emitted on content. Both start a coroutine and return its Job, so a caller can cancel or join
 * it. Only successful results have any effect; any other result is ignored with no retry or error
 * signal. Content carries no replay, so a screen must already be collecting when getTksForTip
 * finishes to receive the value.
 */
package xyz.be.delivery.ui.padconfig

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.data.remote.dto.ConfigDTO
import xyz.be.data.remote.dto.PadConfigResponseV2
import xyz.be.data.remote.dto.TksGiftResponseV2
import xyz.be.delivery.ui.padconfig.model.ThankYouForGiftContent
import xyz.be.model.user.ReasonType
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class PADConfigModel(
    private val deliveryPrefs: DeliverySharedPref,
    private val userRepository: UserRepository,
    private val beGeneralRepository: BeGeneralRepository
) : ViewModel() {

    /**
     * Created with zero replay and zero buffer, so emit waits for current collectors to take the
     * value and drops it when there are none.
     */
    private val _content: MutableSharedFlow<ThankYouForGiftContent> = MutableSharedFlow()
    /**
     * shareIn keeps collecting _content while a subscriber exists and for 5000 ms after the last
     * one leaves, so a brief resubscribe keeps the upstream alive; a replay of 0 means late
     * subscribers never see earlier items.
     */
    val content: SharedFlow<ThankYouForGiftContent> = _content.shareIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), 0
    )

    fun getConfig(): Job = launchIoInViewModel {
        // A non-success result or a null data field leaves all stored config unchanged.
        beGeneralRepository.getEmergencyContacts().let { result ->
            if (result is Result.Success) {
                (result.data as PadConfigResponseV2).data?.let { config ->
                    saveConfig(config)
                }
            }
        }
    }

    fun getTksForTip(orderId: Long, deliveryId: Long): Job = launchIoInViewModel {
        beGeneralRepository.getDeliveryTracking(
            orderId = orderId, deliveryId = deliveryId
        ).let { result ->
            if (result is Result.Success) {
                // The theme may be null; each missing field below becomes an empty string, so a
                // successful call always emits, with both ids passed through unchanged.
                val data = (result.data as TksGiftResponseV2).theme
                _content.emit(
                    ThankYouForGiftContent(
                        bannerImage = data?.bannerImage ?: "",
                        heading = data?.heading ?: "",
                        content = data?.content ?: "",
                        orderId = orderId,
                        deliveryId = deliveryId
                    )
                )
            }
        }
    }

    /**
     * Each setter runs only when its field is non-null, so a partial config overwrites just the
     * values it carries and keeps the ones stored earlier; star reasons are written first.
     */
    private fun saveConfig(config: ConfigDTO) {
        saveStarReasons(config = config)
        run {
            // The stop limit that the booking reads (getTimeSlot)
            config.maxDeliveries?.let {
                deliveryPrefs.setTimeSlot(it)
            }
        }
        config.minCodPerStop?.let { deliveryPrefs.lowestCapacity = it }
        config.maxCodAllStops?.let { deliveryPrefs.setListPosition(it) }
        config.maxCodAllowUnknownUser?.let { deliveryPrefs.setBatchSize(it) }
        config.sharingTooltipCount?.let { deliveryPrefs.pickupRadius = it }
        config.kycVideoLength?.let { deliveryPrefs.setRefreshInterval(it) }
        config.multipleOrderLimit?.let { deliveryPrefs.multiOrderLimit = it }
        config.savedContactShow?.let { deliveryPrefs.setDeliveryFee(it) }
        config.savedContactLimit?.let { deliveryPrefs.savedContactLimit = it }
        // The user's benefits (2: COD shopping, 3: multi-order, 4: scheduled orders)
        config.availableServices?.let {
            deliveryPrefs.setBenefitsList(it.map { service -> service.toString().toIntOrNull() })
        }
        config.bookingTncCount?.let { deliveryPrefs.productSearchRadius = it }
        // Both insurance values are skipped together when insuranceSettings itself is null.
        config.insuranceSettings?.maximumOrdersInsuranceOptIn?.let {
            deliveryPrefs.setLastOrderCount(
                it
            )
        }
        config.insuranceSettings?.intervalDaysInsuranceOptIn?.let {
            deliveryPrefs.rate = it
        }
        config.scheduledTimeIncrementInMinutes?.let { deliveryPrefs.setSortOrder(it) }
        config.maxScheduledTimeAfterInDays?.let { deliveryPrefs.setPaymentIndex(it) }
        config.minScheduledTimeAfterInMinutes?.let { deliveryPrefs.setSelectedTab(it) }
        // Nothing is stored when either uploadImageInfo or its imageLimit is null; the same holds
        // for vehicleType and pad below.
        config.uploadImageInfo?.imageLimit?.let { deliveryPrefs.mapImageLimit = it }
        config.vehicleType?.pad?.let { deliveryPrefs.setRatingThreshold(it) }
        config.maximumCalculateFareUpsale?.let { deliveryPrefs.searchDistance = it }
        config.calculateFareUpsaleContent?.let { deliveryPrefs.dedicoDeliveryPriceTag = it }
    }

    /**
     * Each of the five star levels maps to its own ReasonType, and a null list keeps that level's
     * existing reasons.
     */
    private fun saveStarReasons(config: ConfigDTO) {
        config.oneStarFeedbackReasons?.let {
            userRepository.updateReasons(
                ReasonType.STAR1, it.map { reason -> reason.toString() }
            )
        }
        config.twoStarFeedbackReasons?.let {
            userRepository.updateReasons(
                ReasonType.STAR2, it.map { reason -> reason.toString() }
            )
        }
        config.threeStarFeedbackReasons?.let {
            userRepository.updateReasons(
                ReasonType.STAR3, it.map { reason -> reason.toString() }
            )
        }
        config.fourStarFeedbackReasons?.let {
            userRepository.updateReasons(
                ReasonType.STAR4, it.map { reason -> reason.toString() }
            )
        }
        config.fiveStarFeedbackReasons?.let {
            userRepository.updateReasons(
                ReasonType.STAR5, it.map { reason -> reason.toString() }
            )
        }
    }
}
