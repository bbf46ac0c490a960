/*
 * Represents a Gson-parsed promotion that acts as a PromoCoupon.
 */
package xyz.be.core.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PromotionInfo(@SerializedName("promo_id")
                    var promoId: Long? = null,

                    @SerializedName("title")
                    var promotTitle: String = "",

                    @SerializedName("master_coupon")
                    private val masterCoupon: Int = 0) : PromoCoupon(), Serializable {

    /**
     * Throws NullPointerException when promoId is null. equals reaches this path as well.
     */
    override fun getId(): Long {
        return promoId!!
    }

    override fun getTitle(): String {
        return promotTitle
    }

    override fun getMasterCoupon(): Int {
        return masterCoupon
    }

    /**
     * Two promotions are equal when their ids match, whatever their titles or master coupon
     * values.
     */
    override fun equals(other: Any?): Boolean {
        return other is PromotionInfo && this.getId() == other.getId()
    }

    override fun hashCode(): Int {
        return promoId?.hashCode() ?: 0
    }
}
