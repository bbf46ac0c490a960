/*
 * Holds a promo reply with a coupon, a promotion and a message. Every field is nullable, and
 * @JvmField exposes each one as a plain Java field.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromotionInfo

class PromoCouponResponse {
    @SerializedName("coupon")
    @JvmField
    var couponInfo: CouponInfo? = null

    @SerializedName("msg")
    @JvmField
    var msg: String? = null

    @SerializedName("promotion")
    @JvmField
    var promotionInfo: PromotionInfo? = null
}
