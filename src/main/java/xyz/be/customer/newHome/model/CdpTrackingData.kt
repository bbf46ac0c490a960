/*
 * Holds one tracking event's fields, filled from JSON by Gson through the serialized names, and
 * carries them across Android parcels. writeToParcel writes the seven strings and then the time,
 * and CREATOR reads them back in that same order, so adding, removing or reordering a field must
 * change both sides together.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CdpTrackingData(
    @SerializedName("event_name")
    var eventName: String? = null,
    @SerializedName("screen_name")
    var screenName: String? = null,
    @SerializedName("component_id")
    var componentId: String? = null,
    @SerializedName("campaign_id")
    var campaignId: String? = null,
    @SerializedName("campaign_name")
    var campaignName: String? = null,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("time")
    var time: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventName)
        parcel.writeString(screenName)
        parcel.writeString(componentId)
        parcel.writeString(campaignId)
        parcel.writeString(campaignName)
        parcel.writeString(source)
        parcel.writeString(url)
        // A presence flag precedes the optional timestamp
        val value = time
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(value)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CdpTrackingData> {
            override fun createFromParcel(parcel: Parcel): CdpTrackingData {
                // Arguments are positional: the seven readString calls fill eventName through url
                // in declaration order, and the last expression reads the 0 or 1 flag, reading the
                // long only when the flag is not 0.
                return CdpTrackingData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<CdpTrackingData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
