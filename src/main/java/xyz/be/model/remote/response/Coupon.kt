/*
 * Holds one coupon from a remote response, read from snake_case JSON keys, and exposes it through
 * IPromotionAndCoupon so callers can treat it like a promotion. It is Parcelable by hand:
 * writeToParcel and CREATOR.createFromParcel must handle the twelve properties in the same order.
 * Each nullable number is preceded by an int presence flag, 0 for null and 1 for present.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * accountId has no default, so every caller and the JSON adapter must supply it; every other
 * property falls back to its declared default. canUse and canUseMsg are var and can change after
 * creation.
 */
@JsonClass(generateAdapter = true)
data class Coupon(
        @Json(name = "account_id")
        val accountId: Long?,

        @Json(name = "coupon_id")
        val couponId: Int? = null,

        @field:Json(name = "delivery_charges")
        val deliveryCharges: Double? = null,

        @field:Json(name = "schedule_delivery_charges")
        val scheduleDeliveryCharges: Double? = null,

        @field:Json(name = "final_delivery_charges")
        val finalDeliveryCharges: Double? = null,

        val description: String? = null,
        val discount: Double = 0.0,

        @Json(name = "is_valid")
        val isValid: Int? = null,
        val title: String? = null,

        @field:Json(name = "created_at")
        val createdAt: String? = null,

        @field:Json(name = "can_use")
        var canUse: Boolean = true,

        @field:Json(name = "can_use_msg")
        var canUseMsg: String? = null,
) : IPromotionAndCoupon, Parcelable {

    override fun canUse(): Boolean = canUse

    override fun canUseMsg(): String? = canUseMsg

    /**
     * A missing delivery charge reads as 0.0 here, while finalDeliveryCharge and
     * scheduleDeliveryCharge pass null through to the caller.
     */
    override fun deliveryCharge(): Double = deliveryCharges ?: 0.0

    /**
     * The title serves as the discount code.
     */
    override fun discountCode(): String? = title

    override fun discountPrice(): Double = discount

    override fun finalDeliveryCharge(): Double? = finalDeliveryCharges

    /**
     * The id reported to callers is accountId, not couponId.
     */
    override fun getId(): Long? = accountId

    override fun scheduleDeliveryCharge(): Double? = scheduleDeliveryCharges

    /**
     * Only primitives and strings are written, so there are no special content flags to report.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format: adding or reordering a property means changing
     * createFromParcel the same way, or every later value is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flag: Int) {
        with(dest) {
            // For example, accountId 42 writes 1 and then 42, while null writes only 0, so the
            // reader must check the flag before reading a value.
            if (accountId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(accountId)
            }
            if (couponId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(couponId)
            }
            if (deliveryCharges == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(deliveryCharges)
            }
            if (scheduleDeliveryCharges == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(scheduleDeliveryCharges)
            }
            if (finalDeliveryCharges == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(finalDeliveryCharges)
            }
            // Strings need no flag because writeString records null itself, and discount is never
            // null.
            writeString(description)
            writeDouble(discount)
            if (isValid == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(isValid)
            }
            writeString(title)
            writeString(createdAt)
            // The boolean is stored as the int 1 or 0.
            writeInt(if (canUse) 1 else 0)
            writeString(canUseMsg)
        }
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild Coupon instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Coupon> {
        // Nullable values are preceded by a presence flag, mirroring writeToParcel
        override fun createFromParcel(parcel: Parcel): Coupon = Coupon(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString())

        override fun newArray(size: Int): Array<Coupon?> = arrayOfNulls(size)
    }
}
