/*
 * Carries one key/icon/value entry with an optional list of sub-values, which Moshi reads from
 * JSON and Android passes between components as a Parcelable. writeToParcel and CREATOR must stay
 * in step: both handle key, icon and value as strings in that order, then a presence flag, then
 * the list. Each sub-value is written inline by GoodsTypeSubValueData's own writeToParcel and read
 * back through its CREATOR, so that class's two halves must also agree.
 */
package xyz.be.model.remote.response.padconfig

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeyValueData(
    @Json(name = "key")
    val key: String?,

    @Json(name = "icon")
    val icon: String?,

    @Json(name = "value")
    val value: String?,

    @Json(name = "sub_value")
    val subValues: List<GoodsTypeSubValueData>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(key)
        parcel.writeString(icon)
        parcel.writeString(value)
        // A 0 flag alone marks a null list, so null and an empty list stay distinct: an empty list
        // writes 1 then a size of 0.
        if (subValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subValues.size)
            for (element in subValues) {
                element.writeToParcel(parcel, flags)
            }
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyValueData> =
            object : Parcelable.Creator<KeyValueData> {
                override fun createFromParcel(parcel: Parcel): KeyValueData {
                    return KeyValueData(
                        key = parcel.readString(),
                        icon = parcel.readString(),
                        value = parcel.readString(),
                        subValues = parcel.readInt().takeIf { it != 0 }?.let {
                            val temp = parcel.readInt()
                            // The size is the initial capacity, so the list never grows while it
                            // is filled.
                            ArrayList<GoodsTypeSubValueData>(temp).apply {
                                repeat(temp) {
                                    add(GoodsTypeSubValueData.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<KeyValueData?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
