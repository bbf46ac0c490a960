/*
 * Card details read from JSON through Moshi and passed between Android components as a Parcelable.
 * The JSON key names differ from the Kotlin property names, for example last_4 and _cvv. Only id
 * is required, and every other field may be null. Writing to and reading from a parcel both use
 * one fixed field order that the two sides must keep.
 */
package xyz.be.model.user.wallet

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StripeCardData(
    @Json(name = "id")
    val id: String,
    @Json(name = "last_4")
    val last4: String?,
    @Json(name = "exp_month")
    val expMonth: String?,
    @Json(name = "exp_year")
    val expYear: String?,
    @Json(name = "_cvv")
    val cvv: String?,
    @Json(name = "brand")
    val brand: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StripeCardData> = StripeCardData.Creator()
    }

    class Creator : Parcelable.Creator<StripeCardData> {
        override fun createFromParcel(parcel: Parcel): StripeCardData {
            // Reads fields in the same order that writeToParcel writes them, id first; the !!
            // throws if that first string is null.
            return StripeCardData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<StripeCardData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(last4)
        parcel.writeString(expMonth)
        parcel.writeString(expYear)
        parcel.writeString(cvv)
        parcel.writeString(brand)
    }
}
