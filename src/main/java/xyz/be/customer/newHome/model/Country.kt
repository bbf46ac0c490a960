/*
 * Describes one country read by Gson from JSON: its code, sort order, flag image URL and name. It
 * implements Parcelable by hand so it can be passed between Android components. A parcel stores
 * values only by position, so writeToParcel and createFromParcel must handle the fields in the
 * same order.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("order") val order: Int? = null,
    @SerializedName("flag_image_url") val flagImageUrl: String? = null,
    @SerializedName("country_name") val countryName: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        // A leading int of 0 or 1 records whether order is null, because a bare parcel int cannot
        // hold null.
        if (order == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(order) }
        parcel.writeString(flagImageUrl)
        parcel.writeString(countryName)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country = Country(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}
