/*
 * Carries a full speed settings block: a note, the speed groups, two texts and a
 * save-for-next-trips flag, with Parcel support. The group count is written first, then each
 * GroupEntity's parcel data, so reading walks the same nested structure. The groups list and the
 * flag are mutable vars.
 */
package xyz.be.customer.speed

import android.os.Parcel
import android.os.Parcelable

data class SpeedInfoEntity(
    val note: String,
    var groups: List<GroupEntity>,
    val blockTitle: String,
    val textCheckboxSaveConfigNextTrips: String,
    var saveConfigForNextTrips: Int,
): Parcelable {

    // The bike group, if present, is expected first in the list
    fun getBikeGroup(): GroupEntity? {
        val group = groups.firstOrNull()
        // Only the first element is checked, so a "bike" group elsewhere in the list, or an empty
        // list, gives null.
        return if (group?.groupIdd == "bike") group else null
    }

    // The car group, if present, is expected last in the list
    fun getCarGroup(): GroupEntity? {
        val group = groups.lastOrNull()
        // Only the last element is checked, so with a single "car" group this returns it while
        // getBikeGroup returns null.
        return if (group?.groupIdd == "car") group else null
    }

    /**
     * Only the exact value 1 counts as true, so 0, 2 or negative values are all false.
     */
    fun isSaveConfigForNextTrips() = saveConfigForNextTrips == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(note)
        parcel.writeInt(groups.size)
        groups.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(blockTitle)
        parcel.writeString(textCheckboxSaveConfigNextTrips)
        parcel.writeInt(saveConfigForNextTrips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpeedInfoEntity> {
        override fun createFromParcel(parcel: Parcel): SpeedInfoEntity {
            return SpeedInfoEntity(
                parcel.readString()!!,
                List(parcel.readInt()) { GroupEntity.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SpeedInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
