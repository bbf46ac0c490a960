/*
 * Holds a vehicle's brand, color, model, taxi brand and seat count, read from JSON under the Gson
 * names and passed between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must keep the same field order, because the parcel carries values without
 * names.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VehicleInfo(
    @SerializedName("brand") var brand: String? = null,
    @SerializedName("color") var color: String? = null,
    @SerializedName("model") var model: String? = null,
    @SerializedName("taxi_brand") var taxiBrand: String? = null,
    @SerializedName("num_seats") var numSeats: Int? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        brand = parcel.readString(),
        color = parcel.readString(),
        model = parcel.readString(),
        taxiBrand = parcel.readString(),
        numSeats = if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.brand)
        parcel.writeString(this.color)
        parcel.writeString(this.model)
        parcel.writeString(this.taxiBrand)
        if (this.numSeats == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.numSeats!!)
        }
    }

    /**
     * Android looks up CREATOR to rebuild instances from a parcel, and newArray returns an array
     * filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<VehicleInfo> {
        override fun createFromParcel(parcel: Parcel): VehicleInfo {
            return VehicleInfo(parcel)
        }

        override fun newArray(size: Int): Array<VehicleInfo?> {
            return arrayOfNulls(size)
        }
    }


}
