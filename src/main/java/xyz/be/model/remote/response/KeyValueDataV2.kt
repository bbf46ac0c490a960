/*
 * Parcels a key, icon, value and optional list of sub-values. writeToParcel and the parcel
 * constructor must stay in lockstep, and readSubValues decodes the list block that writeToParcel
 * emits after the three strings.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable
import xyz.be.model.remote.response.padconfig.GoodsTypeSubValueData

data class KeyValueDataV2(
    val key: String?,
    val icon: String?,
    val value: String?,
    val subValues: List<GoodsTypeSubValueData>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readSubValues(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(icon)
        parcel.writeString(value)
        // Presence flag, then size and each element
        if (subValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subValues.size)
            for (data in subValues) {
                // Each element writes itself inline with no per-element flag, so readSubValues
                // must read back exactly size elements through GoodsTypeSubValueData.CREATOR.
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyValueDataV2> {
        override fun createFromParcel(parcel: Parcel): KeyValueDataV2 {
            return KeyValueDataV2(parcel)
        }

        override fun newArray(size: Int): Array<KeyValueDataV2?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when the flag is 0. Otherwise it reads the size and then that many
         * elements: flag 1 and size 2 give a two-item list, and size 0 gives an empty, non-null
         * list.
         */
        private fun readSubValues(parcel: Parcel): List<GoodsTypeSubValueData>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<GoodsTypeSubValueData>(size)
            for (i in 0 until size) {
                list.add(GoodsTypeSubValueData.CREATOR.createFromParcel(parcel))
            }
            return list
        }
    }
}
