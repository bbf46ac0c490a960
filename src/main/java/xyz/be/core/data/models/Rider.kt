/*
 * Holds a rider's name and phone number, optional description fields and a nullable book-for-other
 * flag. Gson fills it from JSON, and it travels between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle fields in exactly the same order.
 * descriptionTagDisplayName has no SerializedName, so Gson matches it by its field name.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Rider(@SerializedName("name") val name: String,
                 @SerializedName("phone_no") val phoneNo: String,
                 @SerializedName("description_tag")val descriptionTag:String?=null,
                 @SerializedName("input_description")val inputDescription:String?=null,
                 val descriptionTagDisplayName:String?=null,
                 var allowBookForOther: Boolean? = null) : Parcelable {

    /**
     * Accepts only a non-null value, so clearing the flag back to null has to go through the
     * property itself.
     */
    fun setAllowBookForOther(allowBookForOther: Boolean) {
        this.allowBookForOther = allowBookForOther
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNo)
        parcel.writeString(descriptionTag)
        parcel.writeString(inputDescription)
        parcel.writeString(descriptionTagDisplayName)
        // Presence flag first, then the value itself when present
        val allow = allowBookForOther
        if (allow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allow) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Rider> {
        override fun createFromParcel(parcel: Parcel): Rider {
            // Fields are read positionally in writeToParcel's order. The nested readInt calls
            // mirror the flag layout: 0 yields null, otherwise a second int gives true for any
            // nonzero value, so the ints 1 then 0 read back as false. The non-null assertions on
            // the first two reads rely on name and phoneNo being non-null when written.
            return Rider(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else (if (parcel.readInt() == 0) false else true)
            )
        }

        override fun newArray(size: Int): Array<Rider?> {
            return arrayOfNulls(size)
        }
    }
}
