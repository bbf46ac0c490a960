/*
 * Represents one selectable speed option and its Parcel round trip. Fields are written as title,
 * description, speed, then the selection flag, and createFromParcel must read them in exactly that
 * order. GroupEntity embeds these records inline in its own parcel.
 */
package xyz.be.customer.speed

import android.os.Parcel
import android.os.Parcelable

data class SpeedEntity(
    val title: String,
    val description: String,
    val speed: Int,
    val isSelected: Boolean
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(speed)
        // Selection is stored as 1 or 0, and on reading any nonzero value means selected.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpeedEntity> {
        override fun createFromParcel(parcel: Parcel): SpeedEntity {
            return SpeedEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SpeedEntity?> {
            return arrayOfNulls(size)
        }
    }
}
