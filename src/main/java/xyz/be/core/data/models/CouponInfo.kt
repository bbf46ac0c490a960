package xyz.be.core.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Coupon data parsed from JSON that fulfils PromoCoupon through getId and getTitle, with the id
 * alone deciding equality.
 */
class CouponInfo(

    @SerializedName("coupon_id")
    var couponId: Long = -1,

    @SerializedName("title")
    var couponTitle: String = "",

    @SerializedName("subtitle")
    private var subtitle: String = "",

    @SerializedName("master_coupon")
    private val masterCoupon: Int = 0,
) : PromoCoupon(), Serializable {

    override fun getId(): Long {
        return couponId
    }

    override fun getMasterCoupon(): Int = masterCoupon

    override fun getTitle(): String {
        // Joins title and subtitle with a space, so "Ride" and "10% off" give "Ride 10% off".
        return "$couponTitle $subtitle"
    }

    /**
     * Two CouponInfo objects are equal when their couponId values match, whatever their text.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is CouponInfo) {
            return getId() == obj.getId()
        }
        return false
    }

    override fun hashCode(): Int {
        return couponId.hashCode()
    }
}
