/*
 * Wraps an optional route name, read from the JSON key route_name, and parcels it as one string.
 * Parcel's string methods write a null name and read it back as null, so the field stays nullable
 * end to end.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FixedRouteData(
    @SerializedName("route_name")
    val routeName: String? = null
): Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(routeName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FixedRouteData> {
        override fun createFromParcel(parcel: Parcel): FixedRouteData {
            return FixedRouteData(parcel)
        }

        override fun newArray(size: Int): Array<FixedRouteData?> {
            return arrayOfNulls(size)
        }
    }
}
