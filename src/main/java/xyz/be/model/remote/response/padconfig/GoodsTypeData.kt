/*
 * Carries one goods-type entry (icon, key-value list, select type, submit key) both as a
 * Moshi-mapped class and as a Parcelable. writeToParcel and createFromParcel must walk the fields
 * in the same order: icon, list presence marker, list size and elements, select type, submit key.
 */
package xyz.be.model.remote.response.padconfig

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoodsTypeData(
    @Json(name = "icon")
    val icon: String?,
    @Json(name = "values")
    val values: List<KeyValueData>?,
    @Json(name = "select_type")
    val select_type: String?,
    @Json(name = "submit_key")
    val submit_key: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        // Presence marker first, so a null list can be told apart from an empty one.
        if (values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(values.size)
            // Each element writes itself in sequence; the reader below relies on the count written
            // just before to know how many to read back.
            values.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(select_type)
        parcel.writeString(submit_key)
    }

    companion object CREATOR : Parcelable.Creator<GoodsTypeData> {
        override fun createFromParcel(parcel: Parcel): GoodsTypeData {
            val icon = parcel.readString()
            // A 0 marker restores null; any other value means a count follows, so an empty list
            // comes back empty, not null.
            val values: MutableList<KeyValueData>? = if (parcel.readInt() == 0) {
                null
            } else {
                val sizeValue = parcel.readInt()
                mutableListOf<KeyValueData>().apply {
                    repeat(sizeValue) {
                        val keyValueData = KeyValueData.CREATOR.createFromParcel(parcel)
                        add(keyValueData)
                    }
                }
            }
            val selectType = parcel.readString()
            val submitKey = parcel.readString()
            // toList hands the constructor a read-only List rather than the MutableList built
            // above.
            return GoodsTypeData(icon, values?.toList(), selectType, submitKey)
        }

        override fun newArray(size: Int): Array<GoodsTypeData?> {
            return arrayOfNulls(size)
        }
    }
}
