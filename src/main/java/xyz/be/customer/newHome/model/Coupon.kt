/*
 * Carries a coupon's id, title and amount, read from JSON by Gson. It writes these to an Android
 * Parcel by hand so the object can cross component boundaries.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Coupon(
    @SerializedName("coupon_id") val couponId: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("amount") val amount: Long? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An int flag comes before each nullable Long: 0 means null and 1 means a value follows.
        // createFromParcel reads each flag, then the long, in this same field order.
        if (couponId == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(couponId) }
        parcel.writeString(title)
        if (amount == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(amount) }
    }

    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon = Coupon(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong()
        )

        override fun newArray(size: Int): Array<Coupon?> = arrayOfNulls(size)
    }
}
