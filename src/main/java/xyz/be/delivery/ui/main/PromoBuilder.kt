/*
 * Computes delivery price information for the chosen service by copying its original fare's
 * delivery charges and then attaching one promotion or coupon. Callers set service, optionally
 * call setPromotionState, then call calculatePriceInformation, which returns the builder's own
 * mutable instance rather than a copy. In automatic mode the fare's best promotion is matched
 * against the valid promotions and coupons. In manual mode the held promotion is matched again by
 * id.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.util.longOrZero
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.remote.response.BestPromotion
import xyz.be.model.remote.response.DeliveryCharges
import xyz.be.model.remote.response.FareDetail
import xyz.be.model.remote.response.IPromotionAndCoupon
import xyz.be.model.remote.response.Service

internal open class PromoBuilder {
    var service: Service? = null
    var isManual: Boolean = false
        private set

    /**
     * Reused across calculations, so charge fields keep earlier values when a fare has no
     * deliveryCharges, until setPromotionState swaps in a fresh instance.
     */
    private var priceInformation = DeliveryPriceInformation()
    private var promotion: IPromotionAndCoupon? = null

    private fun applyDeliveryCharges(deliveryCharges: DeliveryCharges) {
        priceInformation.totalPrice = deliveryCharges.originalDeliveryCharges
        priceInformation.scheduleTotalPrice = deliveryCharges.scheduleOriginalDeliveryCharges
        priceInformation.rushHourMultiplier = deliveryCharges.priorityTip
        priceInformation.finalDeliveryCharges = deliveryCharges.finalDeliveryCharges
    }

    // A manually chosen promotion is looked up again; otherwise the fare's best promotion is applied.
    private fun selectPromotion() {
        var bestPromotion: BestPromotion? = null
        if (isManual) {
            // If the held promotion's id is no longer in the fare's list, null is applied, which
            // zeroes every discount field and sets discountValid to false.
            applyPromotion(collectPromoAndCoupons().find { it.getId() == promotion?.getId() })
            return
        } else {
            findFareDetail()?.bestPromotion?.let {
                bestPromotion = it
            }
        }
        applyBestPromotion(bestPromotion)
    }

    private fun applyBestPromotion(bestPromotion: BestPromotion?) {
        // Account id takes precedence over promotion id: accountId 0 with promotionId 7 selects 7,
        // and accountId 3 selects 3 whatever the promotion id.
        val bestPromotionId = when {
            bestPromotion?.accountId.longOrZero() > 0 -> bestPromotion?.accountId
            bestPromotion?.promotionId.longOrZero() > 0 -> bestPromotion?.promotionId
            else -> null
        }
        val promotion = collectPromoAndCoupons().find { it.getId() == bestPromotionId }
        applyPromotion(promotion)
    }

    private fun applyPromotion(promo: IPromotionAndCoupon?) {
        promotion = promo
        priceInformation.discountCode = promo?.discountCode() ?: ""
        priceInformation.canUse = promo?.canUse()
        priceInformation.id = promo?.getId()
        priceInformation.discountPrice = promo?.discountPrice() ?: 0.0
        priceInformation.promoDeliveryCharges = promo?.deliveryCharge() ?: 0.0
        priceInformation.schedulePromoDeliveryCharges = promo?.scheduleDeliveryCharge() ?: 0.0
        priceInformation.finalPromoDeliveryCharges = promo?.finalDeliveryCharge() ?: 0.0
        priceInformation.isDiscountValid = promo != null
    }

    private fun findFareDetail(): FareDetail? {
        return service?.getOriginalFareDetail()
    }

    private fun collectPromoAndCoupons(): List<IPromotionAndCoupon> {
        val promotion = findFareDetail()?.promotions?.filter { it.promoId.longOrZero() > 0 }
        val coupon = findFareDetail()?.coupons?.filter { it.accountId.longOrZero() > 0 }
        // Promotions come before coupons, so an id found in both lists resolves to the promotion.
        return promotion.orEmpty() + coupon.orEmpty()
    }

    fun calculatePriceInformation(): DeliveryPriceInformation {
        findFareDetail()?.deliveryCharges?.let {
            applyDeliveryCharges(it)
        }
        selectPromotion()
        return priceInformation
    }

    fun setPromotionState(isManual: Boolean, tempPromotion: IPromotionAndCoupon?) {
        this.isManual = isManual
        promotion = tempPromotion
        // Clears prior results so the next calculation starts from default price fields.
        priceInformation = DeliveryPriceInformation()
    }
}
