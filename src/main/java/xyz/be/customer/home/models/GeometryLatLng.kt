/*
 * Carries a latitude and longitude pair that Gson reads from the lat and lng keys, and that
 * Android can pass through a Parcel as two doubles.
 */
package xyz.be.customer.home.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeometryLatLng(

        @JvmField
        @SerializedName("lat")
        var lat: Double = 0.0,

        @JvmField
        @SerializedName("lng")
        var lng: Double = 0.0
) : Parcelable {
    /**
     * Reads the doubles in the same order writeToParcel writes them, lat then lng; swapping either
     * side would exchange the two coordinates.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeometryLatLng> {
        override fun createFromParcel(parcel: Parcel): GeometryLatLng {
            return GeometryLatLng(parcel)
        }

        override fun newArray(size: Int): Array<GeometryLatLng?> {
            return arrayOfNulls(size)
        }
    }
}
