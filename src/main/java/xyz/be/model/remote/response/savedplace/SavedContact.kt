/*
 * Holds one saved contact record that Moshi decodes from JSON and Android passes between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, putting an Int
 * presence flag before each nullable number (0 for null, 1 followed by the value).
 * createFromParcel reads them back in exactly that order, so any added or reordered field must
 * change in both places at the same position.
 */
package xyz.be.model.remote.response.savedplace

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 1)
@JsonClass(generateAdapter = true)
data class SavedContact(
    @Json(name = "address")
    val address: String ?,
    @Json(name = "address_name")
    val addressName: String ?,
    @Json(name = "address_id")
    val contactId: Int ?,
    @Json(name = "latitude")
    val latitude: Double ?,
    @Json(name = "longitude")
    val longitude: Double ?,
    @Json(name = "name")
    val name: String ?,
    @Json(name = "phone_no")
    val phoneNo: String ?,
    @Json(name = "address_info")
    val floor: String ?,
    @Json(name = "distance")
    val distance: Double ?,
    @Json(name = "place_id")
    val placeId: String ?,
    @Json(name = "source")
    val source: String ?
): Parcelable {
    /**
     * Parcelable requires this companion, named CREATOR, to rebuild instances and to allocate
     * typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<SavedContact> {
        override fun createFromParcel(parcel: Parcel): SavedContact {
            // Kotlin evaluates arguments left to right, so each flag is read before its value: a
            // contactId of 7 arrives as 1 then 7 and reads back as 7, while a null arrives as a
            // lone 0 and no number is read for it.
            return SavedContact(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SavedContact?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, which is the order createFromParcel reads them; the
     * strings go straight through because Parcel.writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(addressName)
        // After this null check the smart cast lets writeInt take contactId as a plain Int.
        if (contactId == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(contactId)
        }
        if (latitude == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        parcel.writeString(name)
        parcel.writeString(phoneNo)
        parcel.writeString(floor)
        // distance uses the same flag-then-value layout as the coordinates, so it sits between
        // floor and placeId in both the write and the read.
        if (distance == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        parcel.writeString(placeId)
        parcel.writeString(source)
    }
}
