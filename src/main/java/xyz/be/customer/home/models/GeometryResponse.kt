/*
 * Wraps an optional GeometryLatLng under the JSON key location and makes it Parcelable.
 * writeToParcel and the Parcel constructor must agree on the layout: a presence marker first, then
 * the nested coordinates written by GeometryLatLng itself.
 */
package xyz.be.customer.home.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeometryResponse(

        @JvmField
        @SerializedName("location")
        var location: GeometryLatLng? = null
) : Parcelable {
    // A leading int marks whether a location follows (0 = null)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else GeometryLatLng.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the mutable property into a local lets the null check smart-cast it, so the
        // marker written always matches whether coordinates follow.
        val location = this.location
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeometryResponse> {
        override fun createFromParcel(parcel: Parcel): GeometryResponse {
            return GeometryResponse(parcel)
        }

        override fun newArray(size: Int): Array<GeometryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
