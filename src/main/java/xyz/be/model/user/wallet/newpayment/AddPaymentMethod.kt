/*
 * Models a payment method option with an image, a display name, a numeric method code and a type.
 * Moshi reads it from keys such as display_name and payment_method, and Android components pass it
 * as a Parcelable. writeToParcel and Creator.createFromParcel must keep the same field order:
 * image, displayName, paymentMethod, type.
 */
package xyz.be.model.user.wallet.newpayment

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddPaymentMethod(
    val image: String?,
    @Json(name = "display_name")
    val displayName: String?,
    @Json(name = "payment_method")
    var paymentMethod: Int = -1,
    val type: String
) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(displayName)
        parcel.writeInt(paymentMethod)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AddPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): AddPaymentMethod {
            val image = parcel.readString()
            val displayName = parcel.readString()
            val paymentMethod = parcel.readInt()
            val type = parcel.readString()

            // type is non-nullable in the constructor, so a null read from the parcel throws a
            // NullPointerException here.
            return AddPaymentMethod(image, displayName, paymentMethod, type!!)
        }

        override fun newArray(size: Int): Array<AddPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddPaymentMethod> = Creator()
    }

}
