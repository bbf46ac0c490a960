/*
 * Stores a place as a Room entity keyed by id and flattens it into a Parcel so it can pass between
 * Android components. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order. The two nullable numeric fields are written with a leading presence flag.
 */
package xyz.be.model.user

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Place(
    @PrimaryKey var id: Int,
    var address: String,
    var placeId: String,
    var latitude: Double,
    var longitude: Double,
    var name: String? = null,
    var type: Int? = PlaceType.NONE.ordinal,
    @ColumnInfo(name = "timestamp") var time: Long? = System.currentTimeMillis(),
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to the field order here must be matched in createFromParcel. The name field needs
     * no flag because writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(address)
        parcel.writeString(placeId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(name)
        // Nullable values are preceded by a presence flag: 0 = null, 1 = value follows
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }

        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(time!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<Place> {
        override fun createFromParcel(parcel: Parcel): Place {
            // Reads the fields back in the order they were written. For type 2, the stream holds 1
            // and then 2, so type is 2. A parcel holding null for address or placeId throws here.
            return Place(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Place?> {
            return arrayOfNulls(size)
        }
    }
}
