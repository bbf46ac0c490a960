/*
 * Holds one resolved place, which Gson maps from JSON and which is passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must always change together.
 */
package xyz.be.customer.home.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaceDetailsResult(
    @SerializedName(value = "formatted_address")
    @JvmField
    var formattedAddress: String? = null,

    @SerializedName(value = "name")
    @JvmField
    var name: String? = null,

    @SerializedName(value = "geometry")
    @JvmField
    var geometry: GeometryResponse? = null,

    @SerializedName(value = "vehicle_type")
    var vehicleType: Int = 0,

    @SerializedName(value = "id")
    var id: String? = null,

    @SerializedName(value = "vehicle_ids")
    var vehicleIds: ArrayList<String>? = null,
) : Parcelable {
    /**
     * Reads back what writeToParcel wrote; a null vehicle id list comes back as null through
     * createStringArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // Geometry is preceded by a presence flag (0 = null)
        if (parcel.readInt() == 0) null else GeometryResponse.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedAddress)
        parcel.writeString(name)
        // The local copy lets the smart cast to non-null hold, because the property is a mutable
        // var.
        val geometry = geometry
        if (geometry == null) {
            // Flag 0 tells the reader to skip geometry; flag 1 means the geometry fields follow
            // inline.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geometry.writeToParcel(parcel, flags)
        }
        parcel.writeInt(vehicleType)
        parcel.writeString(id)
        parcel.writeStringList(vehicleIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposed as a static field so the Android framework can find CREATOR when it unparcels.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceDetailsResult> =
            object : Parcelable.Creator<PlaceDetailsResult> {
                override fun createFromParcel(parcel: Parcel): PlaceDetailsResult {
                    return PlaceDetailsResult(parcel)
                }

                override fun newArray(size: Int): Array<PlaceDetailsResult?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
