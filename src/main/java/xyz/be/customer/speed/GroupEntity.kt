/*
 * Holds one group of speed options and converts it to and from an Android Parcel. writeToParcel
 * writes the fields in a fixed order and puts each list's size before its items. CREATOR reads
 * them back in that same order. Each speed is handed to SpeedEntity's own parcel code, so its
 * bytes sit inline inside this group's bytes.
 */
package xyz.be.customer.speed

import android.os.Parcel
import android.os.Parcelable

data class GroupEntity(
    val groupTitle: String,
    val iconLink: String,
    val description: String,
    val speeds: List<SpeedEntity>,
    val allowedVehicles: List<Number>,
    val groupIdd: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupTitle)
        parcel.writeString(iconLink)
        parcel.writeString(description)
        parcel.writeInt(speeds.size)
        speeds.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(allowedVehicles.size)
        // Each vehicle number is truncated to Int, so a Double 2.7 is read back as 2, and the
        // rebuilt list always holds Ints.
        allowedVehicles.forEach { parcel.writeInt(it.toInt()) }
        parcel.writeString(groupIdd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupEntity> {
        override fun createFromParcel(parcel: Parcel): GroupEntity {
            return GroupEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { SpeedEntity.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { parcel.readInt() },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GroupEntity?> {
            return arrayOfNulls(size)
        }
    }
}
