/*
 * Holds seven optional image references for driver, history, invoice, marker, tab and trip-detail
 * icons, mapped from JSON by Gson and passed between components as a Parcelable. Its CREATOR lives
 * in an unnamed companion and is marked @JvmField, which exposes it as the static CREATOR field
 * the Android framework looks up by reflection when it rebuilds an Images from a parcel.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("driver_icon")
    var driverIcon: String?,
    @SerializedName("history_icon")
    var historyIcon: String?,
    @SerializedName("invoice_icon")
    var invoiceIcon: String?,
    @SerializedName("marker_icon")
    var markerIcon: String?,
    @SerializedName("tab_highlighted")
    var tabHighlighted: String?,
    @SerializedName("tab_normal")
    var tabNormal: String?,
    @SerializedName("trip_detail_icon")
    var tripDetailIcon: String?
) : Parcelable {
    /**
     * The arguments are positional, so the seven reads must stay in the order writeToParcel writes
     * the fields; swapping two would quietly put one icon's value into another property.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverIcon)
        parcel.writeString(historyIcon)
        parcel.writeString(invoiceIcon)
        parcel.writeString(markerIcon)
        parcel.writeString(tabHighlighted)
        parcel.writeString(tabNormal)
        parcel.writeString(tripDetailIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Images> {
            override fun createFromParcel(source: Parcel): Images {
                return Images(source)
            }

            override fun newArray(size: Int): Array<Images?> {
                return arrayOfNulls(size)
            }

        }
    }

}
