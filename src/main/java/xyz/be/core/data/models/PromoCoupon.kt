/*
 * Base for promotion coupons that exposes id, title and master coupon and makes subclasses define
 * their own equality.
 */
package xyz.be.core.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class PromoCoupon: Serializable {
    /**
     * Gson maps the coded strings, such as 2000 for VALID, to these constants through their
     * serialized names.
     */
    enum class USE_CODE {
        @SerializedName("-1")
        INVALID,
        @SerializedName("2000")
        VALID,
        @SerializedName("2001")
        NOT_EXISTS,
        @SerializedName("4001")
        PARTIAL_VALID
    }

    abstract fun getId(): Long
    abstract fun getTitle(): String
    abstract fun getMasterCoupon(): Int

    abstract override fun equals(other: Any?): Boolean
}
