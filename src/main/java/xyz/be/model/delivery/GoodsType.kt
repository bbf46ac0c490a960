/*
 * A group of goods-type choices sharing one icon, select style and submit key, passed between
 * Android components as a Parcelable. The items are written as a count followed by each
 * GoodTypeItem's own parcel layout. createFromParcel must therefore read icon, count, items,
 * select type and submit key in exactly the order writeToParcel wrote them.
 *
 * The mapping extensions turn nullable goods-type response data into these delivery models, with
 * empty strings and empty lists standing in for missing values.
 */
package xyz.be.model.delivery

import android.os.Parcel
import android.os.Parcelable
import xyz.be.model.remote.response.padconfig.GoodsTypeData
import xyz.be.model.remote.response.padconfig.KeyValueData

data class GoodsType(val icon: String, val values: List<GoodTypeItem>, val select_type: String, val submit_key: String) :
    Parcelable {
    /**
     * Either condition is enough, so a non-dropdown group whose submit key is the weight key still
     * counts as single.
     */
    val isSingle = (select_type == "dropdown" || submit_key == SubmitKey.WEIGHT.key)

    companion object CREATOR : Parcelable.Creator<GoodsType> {
        override fun createFromParcel(parcel: Parcel): GoodsType {
            val icon = parcel.readString()!!
            val values = mutableListOf<GoodTypeItem>()
            val subItemSize = parcel.readInt()
            repeat(subItemSize) {
                values.add(GoodTypeItem.createFromParcel(parcel))
            }
            val selectType = parcel.readString()!!
            val submitKey = parcel.readString()!!
            return GoodsType(icon, values, selectType, submitKey)
        }

        override fun newArray(size: Int): Array<GoodsType?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeInt(values.size)
        values.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(select_type)
        parcel.writeString(submit_key)
    }
}

fun GoodsTypeData.mapping(selected: Boolean = false): GoodsType {
    val selectType = select_type ?: ""
    val icon = icon ?: ""
    val submitKey = submit_key ?: ""
    // Every child item gets the same selected flag, so passing true marks the whole list as
    // selected.
    val list = values?.map { it.mapping(selected) } ?: ArrayList()
    return GoodsType(icon, list, selectType, submitKey)
}

fun KeyValueData.mapping(selected: Boolean = false): GoodTypeItem {
    val key = key ?: ""
    val value = value ?: ""
    val subValues = subValues ?: listOf()
    val icon = icon ?: ""
    return GoodTypeItem(key, value, subValues, selected, icon)
}
