/*
 * Holds one promotion parsed from JSON by a Moshi-generated adapter, which maps snake_case keys to
 * fields, and serves it through the IPromotionAndCoupon accessors. It also moves between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, with an int flag
 * before each nullable number, and CREATOR reads them back in that same order. A new field must go
 * in the same position in both methods, or every later read shifts onto the wrong field.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Promotion/Coupon/Discount
 * */
@JsonClass(generateAdapter = true)
data class Promotion(
    val title: String? = null,
    @Json(name = "promo_id")
    val promoId: Long? = null,
    @Json(name = "delivery_charges")
    val deliveryCharges: Double? = null,
    @Json(name = "schedule_delivery_charges")
    val scheduleDeliveryCharges: Double? = null,
    @Json(name = "final_delivery_charges")
    val finalDeliveryCharges: Double? = null,
    val discount: Double = 0.0,
    @Json(name = "is_valid")
    val isValid: Int? = 0,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "can_use")
    var canUse: Boolean = true,
    @Json(name = "can_use_msg")
    var canUseMsg: String? = null,
) : IPromotionAndCoupon, Parcelable {
    override fun getId() = promoId

    /**
     * A missing delivery charge reads as 0.0, but the schedule and final charges stay null for
     * callers to handle.
     */
    override fun deliveryCharge() = deliveryCharges ?: 0.0

    override fun scheduleDeliveryCharge() = scheduleDeliveryCharges

    override fun finalDeliveryCharge() = finalDeliveryCharges

    override fun discountCode() = title

    override fun discountPrice() = discount

    /**
     * canUse and canUseMsg are var, so they can change after parsing, and a parcel carries
     * whatever values they hold when it is written.
     */
    override fun canUse() = canUse

    override fun canUseMsg() = canUseMsg

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        // Flag 0 stands for null with no value after it, and flag 1 is followed by the value;
        // promoId 42 writes 1 then 42L.
        if (promoId == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(promoId)
        }
        if (deliveryCharges == null) writeInt(0)
        else {
            writeInt(1)
            writeDouble(deliveryCharges)
        }
        if (scheduleDeliveryCharges == null) writeInt(0)
        else {
            writeInt(1)
            writeDouble(scheduleDeliveryCharges)
        }
        if (finalDeliveryCharges == null) writeInt(0)
        else {
            writeInt(1)
            writeDouble(finalDeliveryCharges)
        }
        // discount is never null, so it goes out with no flag.
        writeDouble(discount)
        if (isValid == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(isValid)
        }
        writeString(createdAt)
        writeInt(if (canUse) 1 else 0)
        writeString(canUseMsg)
    }

    companion object CREATOR : Parcelable.Creator<Promotion> {
        /**
         * Arguments are positional and read the parcel in write order, and each flag decides
         * whether the next value is read at all.
         */
        override fun createFromParcel(parcel: Parcel) = Promotion(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Promotion>(size)
    }
}
