/*
 * Carries one fee entry as four optional strings and copies them through an Android Parcel. Fields
 * are written and read by position, so writeToParcel and createFromParcel must list description,
 * icon, key and value in the same order; null strings survive the round trip.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class AddnFeeV2(
    val description: String?,
    val icon: String?,
    val key: String?,
    val value: String? ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddnFeeV2> {
        override fun createFromParcel(parcel: Parcel): AddnFeeV2 {
            return AddnFeeV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AddnFeeV2?> {
            return arrayOfNulls(size)
        }
    }
}
