/*
 * Holds nullable marker icon, invoice icon and region name strings mapped from JSON keys, and
 * travels between Android components as a Parcelable. The three strings are written in constructor
 * order and read back in that same order, so null values survive the round trip.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VehicleDisplay(@SerializedName("marker_icon") var markerIcon: String? = null,
                          @SerializedName("invoice_icon") var invoiceIcon: String? = null,
                          @SerializedName("region_name") var regionName: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(markerIcon)
        parcel.writeString(invoiceIcon)
        parcel.writeString(regionName)
    }

    companion object CREATOR : Parcelable.Creator<VehicleDisplay> {
        /**
         * Reads purely by position, so adding a field means changing writeToParcel and this method
         * together.
         */
        override fun createFromParcel(parcel: Parcel): VehicleDisplay {
            return VehicleDisplay(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VehicleDisplay?> {
            return arrayOfNulls(size)
        }
    }
}
