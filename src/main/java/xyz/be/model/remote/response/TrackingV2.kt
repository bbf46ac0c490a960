/*
 * Flattens a tracking snapshot of optional status texts, times, an icon and two optional flags
 * into an Android Parcel and rebuilds it from one, so it can travel between components.
 * writeToParcel and CREATOR.createFromParcel form a matched pair: the reader pulls values in
 * exactly the order the writer pushed them, with no field tags, so both sides must change
 * together.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class TrackingV2(
    val isBatchMode : Boolean?,
    val status_text : String?,
    val eta_status_text : String?,
    val description : String?,
    val icon : String?,
    val dodo_started_at : String?,
    val schedule_from_time : String?,
    val schedule_to_time : String?,
    val delivery_time : String?,
    val is_multiple_stop : Boolean?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Boolean takes two ints: a presence flag, then the value only when present.
        // Null writes a lone 0, true writes 1,1 and false writes 1,0.
        if (isBatchMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isBatchMode) 1 else 0)
        }
        parcel.writeString(status_text)
        parcel.writeString(eta_status_text)
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(dodo_started_at)
        parcel.writeString(schedule_from_time)
        parcel.writeString(schedule_to_time)
        parcel.writeString(delivery_time)
        if (is_multiple_stop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_multiple_stop) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackingV2> {
            override fun createFromParcel(parcel: Parcel): TrackingV2 {
                // Each nullable Boolean reads its flag first and reads the value int only when the
                // flag is nonzero, mirroring the writer.
                return TrackingV2(
                    isBatchMode = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    status_text = parcel.readString(),
                    eta_status_text = parcel.readString(),
                    description = parcel.readString(),
                    icon = parcel.readString(),
                    dodo_started_at = parcel.readString(),
                    schedule_from_time = parcel.readString(),
                    schedule_to_time = parcel.readString(),
                    delivery_time = parcel.readString(),
                    is_multiple_stop = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<TrackingV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
