/*
 * Carries driver and vehicle details, a rating, engagement identifiers and two optional nested
 * driver objects across Android components as a Parcel. writeToParcel emits fields in a fixed
 * sequence and CREATOR.createFromParcel consumes them in that same sequence. The parcel carries no
 * names, so reordering, adding or removing a field on one side alone shifts every later read.
 * Nullable numbers and nested objects are preceded by a presence int, while strings rely on the
 * Parcel's own null handling.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class VehicleObjectV2(
    val driverId : Int?,
    val name : String?,
    val driver_image : String?,
    val phone_no : String?,
    val vehicle_no : String?,
    val rating : Float?,
    val engagement_id : Int?,
    val session_id : Int?,
    val engagementStatus : Int?,
    val brand : String?,
    val model : String?,
    val color : String?,
    val driverAchievement : DriverAchievementV2?,
    val showDriverAchievementAsDefault : Boolean,
    val driverHighlightV2 : DriverHighlightV2?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes only 0, and a value writes 1 then the number, so driverId 42 becomes 1,42.
        if (driverId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(driverId)
        }
        parcel.writeString(name)
        parcel.writeString(driver_image)
        parcel.writeString(phone_no)
        parcel.writeString(vehicle_no)
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The float follows its flag, so the reader must use readFloat here rather than
            // readInt to stay aligned.
            parcel.writeFloat(rating)
        }
        if (engagement_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(engagement_id)
        }
        if (session_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(session_id)
        }
        if (engagementStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(engagementStatus)
        }
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(color)
        if (driverAchievement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own fields inline right after the flag, so the reader
            // must hand the parcel to that type's CREATOR at the same point.
            driverAchievement.writeToParcel(parcel, flags)
        }
        // This field is non-nullable, so it takes a single int with no presence flag, and the
        // reader decodes any nonzero value as true.
        parcel.writeInt(if (showDriverAchievementAsDefault) 1 else 0)
        if (driverHighlightV2 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            driverHighlightV2.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleObjectV2> {
            override fun createFromParcel(parcel: Parcel): VehicleObjectV2 {
                // Kotlin evaluates the named arguments in the order written, which keeps the reads
                // in step with the writer's sequence.
                return VehicleObjectV2(
                    driverId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    name = parcel.readString(),
                    driver_image = parcel.readString(),
                    phone_no = parcel.readString(),
                    vehicle_no = parcel.readString(),
                    rating = if (parcel.readInt() != 0) parcel.readFloat() else null,
                    engagement_id = if (parcel.readInt() != 0) parcel.readInt() else null,
                    session_id = if (parcel.readInt() != 0) parcel.readInt() else null,
                    engagementStatus = if (parcel.readInt() != 0) parcel.readInt() else null,
                    brand = parcel.readString(),
                    model = parcel.readString(),
                    color = parcel.readString(),
                    driverAchievement = if (parcel.readInt() != 0) parcelableCreator<DriverAchievementV2>().createFromParcel(parcel) else null,
                    showDriverAchievementAsDefault = parcel.readInt() != 0,
                    driverHighlightV2 = if (parcel.readInt() != 0) parcelableCreator<DriverHighlightV2>().createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<VehicleObjectV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
