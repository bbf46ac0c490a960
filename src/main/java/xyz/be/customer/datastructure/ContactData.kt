/*
 * Carries a contact's name and phone number as a StickData item, mapped from the JSON keys name
 * and phone_no by Gson and passed between Android components through Parcel, so writeToParcel and
 * CREATOR must keep the same field order.
 */
package xyz.be.customer.datastructure

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import com.google.gson.annotations.SerializedName
import xyz.be.customer.v3.models.StickData
import xyz.be.customer.v3.models.StickViewType

data class ContactData(var stickViewType: StickViewType = StickViewType.CONTENT,
                       @SerializedName("name")
                       var name: String = "",
                       @SerializedName("phone_no")
                       var phoneNo: String = "") : StickData(stickViewType) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The view type goes first because createFromParcel reads it back as a Parcelable
        // before reading the two strings, and both strings are non-null here, so the non-null
        // reads get back what was written.
        out.writeParcelable(stickViewType, flags)
        out.writeString(name)
        out.writeString(phoneNo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactData> = object : Parcelable.Creator<ContactData> {
            override fun createFromParcel(source: Parcel): ContactData =
                    ContactData(ParcelCompat.readParcelable(source, StickViewType::class.java.classLoader, StickViewType::class.java)!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<ContactData?> = arrayOfNulls(size)
        }
    }
}
