/*
 * Describes an insurance offer with an optional fee, link, title, text and token. Moshi's
 * generated adapter maps it from JSON names, and it is Parcelable for passing between Android
 * components.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Insurance(
        @Json(name = "fee")
        val fee: Double?,
        @Json(name = "detail_link")
        val detail_link: String?,
        @Json(name = "title")
        val title: String?,
        @Json(name = "text")
        val text: String?,
        @Json(name = "token")
        val token: String?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // fee gets a 0/1 presence flag before the double, because a primitive double cannot hold
        // null. The strings are written directly, since Parcel's string calls carry null
        // themselves.
        if(fee == null) parcel.writeInt(0)else{
            parcel.writeInt(1)
            parcel.writeDouble(fee)
        }
        parcel.writeString(detail_link)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(token)
    }

    companion object CREATOR: Parcelable.Creator<Insurance>{
        override fun createFromParcel(parcel: Parcel): Insurance {
            return Insurance(
                if(parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Insurance?> {
            return arrayOfNulls(size)
        }
    }
}
