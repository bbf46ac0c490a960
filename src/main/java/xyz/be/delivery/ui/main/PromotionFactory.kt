/*
 * Holds mutable promotion selection state; reset restores mode to 1 and clears both codes and the
 * limit, leaving both promotions and isApplied untouched.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.remote.response.IPromotionAndCoupon

class PromotionFactory {
    var primaryPromotion: IPromotionAndCoupon? = null
    var secondaryPromotion: IPromotionAndCoupon? = null
    var isApplied = false
    var mode = 1
    var promoCode: String? = null
    var couponCode: String? = null
    var limit: Int? = null

    fun reset() {
        mode = 1
        promoCode = null
        couponCode = null
        limit = null
    }
}
