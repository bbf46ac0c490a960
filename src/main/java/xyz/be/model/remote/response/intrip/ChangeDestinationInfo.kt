/*
 * Holds a banner image and a call-driver note for a destination change. Moshi parses it from JSON,
 * and it passes between Android components as a Parcelable.
 */
package xyz.be.model.remote.response.intrip

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeDestinationInfo(
    @Json(name = "banner_image") val bannerImage: String? = null,
    @Json(name = "call_driver_note") val callDriverNote: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerImage)
        parcel.writeString(callDriverNote)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChangeDestinationInfo> {
        /**
         * Reads in the same order writeToParcel writes. Changing one order without the other swaps
         * the two strings.
         */
        override fun createFromParcel(parcel: Parcel): ChangeDestinationInfo =
            ChangeDestinationInfo(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ChangeDestinationInfo?> = arrayOfNulls(size)
    }
}
