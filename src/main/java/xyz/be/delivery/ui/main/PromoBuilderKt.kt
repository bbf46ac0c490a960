/*
 * Provides FareDetail and Service helpers that read the payment mode and the original fare, and
 * that keep only promotions and coupons whose id is positive; a null or zero id is dropped through
 * longOrZero.
 */
package xyz.be.delivery.ui.main

import xyz.be.core.util.longOrZero
import xyz.be.model.remote.response.FareDetail
import xyz.be.model.remote.response.IPromotionAndCoupon
import xyz.be.model.remote.response.Promotion
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.Service

internal fun FareDetail.getFarePaymentMode(): Int {
    return paymentMode
}

internal fun FareDetail.getValidCoupons(): List<Coupon>? {
    return coupons?.filter { it.accountId.longOrZero() > 0 }
}

internal fun FareDetail.getValidPromotions(): List<Promotion>? {
    return promotions?.filter { it.promoId.longOrZero() > 0 }
}

internal fun FareDetail.getValidPromotionsAndCoupons(): List<IPromotionAndCoupon> {
    // Promotions come before coupons, and a null list contributes nothing.
    return getValidPromotions().orEmpty() + getValidCoupons().orEmpty()
}

internal fun Service.getOriginalFareDetail(): FareDetail? {
    return original
}
