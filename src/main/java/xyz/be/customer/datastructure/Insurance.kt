/*
 * Parcelable title and description pair read from JSON, where the description comes from the key
 * "text".
 */
package xyz.be.customer.datastructure

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Insurance(
        @SerializedName("title")
        var title : String = "",
        @SerializedName("text")
        var description : String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Insurance> {
        override fun createFromParcel(parcel: Parcel): Insurance {
            // Strings are read in the order writeToParcel wrote them, title first; `!!` throws if
            // either read yields null.
            return Insurance(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Insurance?> {
            return arrayOfNulls(size)
        }
    }
}
