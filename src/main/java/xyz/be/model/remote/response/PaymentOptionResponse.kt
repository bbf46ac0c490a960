/*
 * Wraps the "data" array of payment options from a server reply, on top of the shared BaseResponse
 * fields, and makes it Parcelable. writeToParcel and CREATOR.createFromParcel must mirror each
 * other exactly: a presence marker, then the size, then each option in the same order.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.user.wallet.newpayment.PaymentOption

@JsonClass(generateAdapter = true)
data class PaymentOptionResponse(
    @Json(name = "data")
    val paymentModes: List<PaymentOption>? = null

) : BaseResponse(), Parcelable {

    // Null list is written as a 0 marker; otherwise 1, the size, then each option.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copied into a local so the null check smart-casts the list for the branches below.
        val paymentModes = this.paymentModes
        if (paymentModes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(paymentModes.size)
            for (option in paymentModes) {
                option.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentOptionResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentOptionResponse {
            val list: ArrayList<PaymentOption>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                // The size written after the 1 marker; a size of 0 comes back as an empty,
                // non-null list.
                val size = parcel.readInt()
                list = ArrayList(size)
                for (index in 0 until size) {
                    // Each option reads itself from the shared parcel position, so PaymentOption's
                    // reader must consume exactly what its writeToParcel produced.
                    list.add(PaymentOption.CREATOR.createFromParcel(parcel))
                }
            }
            return PaymentOptionResponse(list)
        }

        override fun newArray(size: Int): Array<PaymentOptionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
