/*
 * Carries an insurance offer's fee, link, title, text and token between Android components by
 * writing the fields to a Parcel and rebuilding them in the same order.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class InsuranceV2(
    val fee: Double?,
    val detail_link: String?,
    val title: String?,
    val text: String?,
    val token: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The leading int is the fee
     * presence flag, so 0 yields a null fee without reading a double.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag followed by the value for the nullable fee
        if (fee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(fee)
        }
        parcel.writeString(detail_link)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsuranceV2> {
        override fun createFromParcel(parcel: Parcel): InsuranceV2 {
            return InsuranceV2(parcel)
        }

        override fun newArray(size: Int): Array<InsuranceV2?> {
            return arrayOfNulls(size)
        }
    }
}
