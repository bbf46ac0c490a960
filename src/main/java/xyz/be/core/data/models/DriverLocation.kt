/*
 * Holds a driver's map position, heading, optional eta and an integer flag, filled from JSON by
 * Gson through the serialized names and handed between Android components as a Parcelable. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them: bearing,
 * then the eta marker and value, then flag, latitude and longitude.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DriverLocation(
    @SerializedName("bearing")
    var bearing: Float = 0f,
    @SerializedName("eta")
    var eta: Int? = null,
    @SerializedName("flag")
    var flag: Int = -1,
    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        // eta is preceded by a presence marker (0 = null)
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(bearing)
        // Copied to a local so the null check smart-casts, which a mutable property cannot do; for
        // eta 7 the parcel gets 1 then 7, and for null only 0.
        val eta = eta
        if (eta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(eta)
        }
        parcel.writeInt(flag)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverLocation> {
        override fun createFromParcel(parcel: Parcel): DriverLocation {
            return DriverLocation(parcel)
        }

        override fun newArray(size: Int): Array<DriverLocation?> {
            return arrayOfNulls(size)
        }
    }

}
