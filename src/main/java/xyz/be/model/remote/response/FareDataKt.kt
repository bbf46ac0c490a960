/*
 * Builds a SavePromotion from a promotion or coupon, using zero for missing ids.
 */
package xyz.be.model.remote.response

import xyz.be.model.promotion.SavePromotion

fun IPromotionAndCoupon.convertToSavePromotion() =
    SavePromotion(this.getId() ?: 0, this is Promotion, (this as? Coupon)?.couponId?.toLong() ?: 0L)
