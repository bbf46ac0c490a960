/*
 * Parcelable key-value pair of two non-null strings, written and read back in key-then-value
 * order.
 */
package xyz.be.model.remote.response.padconfig

import android.os.Parcel
import android.os.Parcelable

data class GoodsTypeSubValueData(
    val key: String,
    val value: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<GoodsTypeSubValueData> {
        override fun createFromParcel(parcel: Parcel): GoodsTypeSubValueData {
            return GoodsTypeSubValueData(
                key = parcel.readString()!!,
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GoodsTypeSubValueData?> {
            return arrayOfNulls(size)
        }
    }
}
