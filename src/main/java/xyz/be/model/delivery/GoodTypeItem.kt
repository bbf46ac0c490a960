/*
 * A goods-type choice passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order: key, value, a count followed by that many
 * sub-values, selected as an int, then icon.
 */
package xyz.be.model.delivery

import android.os.Parcel
import android.os.Parcelable
import xyz.be.model.remote.response.padconfig.GoodsTypeSubValueData

data class GoodTypeItem(val key: String, val value: String, val subValues: List<GoodsTypeSubValueData>, val selected: Boolean, val icon: String) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<GoodTypeItem> {
        override fun createFromParcel(parcel: Parcel): GoodTypeItem {
            // The properties are non-null, so writeToParcel never writes null here and !! holds
            // for parcels this class produced.
            val key = parcel.readString()!!
            val value = parcel.readString()!!
            val subValues = mutableListOf<GoodsTypeSubValueData>()
            val subValuesSize = parcel.readInt()
            repeat(subValuesSize) { subValues.add(GoodsTypeSubValueData.CREATOR.createFromParcel(parcel)) }
            // Any nonzero int reads as true, and writeToParcel writes only 1 or 0.
            val selected = parcel.readInt() != 0
            val icon = parcel.readString()!!
            return GoodTypeItem(key, value, subValues, selected, icon)
        }

        override fun newArray(size: Int): Array<GoodTypeItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeInt(subValues.size)
        subValues.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(icon)
    }
}
