/*
 * Holds an optional icon and text for one description row and makes it Parcelable so it can travel
 * in Android Parcels. The parcel constructor reads the fields in the same order writeToParcel
 * writes them, icon then text, and CREATOR lets the framework rebuild instances.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import android.os.Parcel
import android.os.Parcelable

data class MainDescriptionItem(
    val icon: String?,
    val text: String?
) : Parcelable {
    /**
     * Reads must follow the write order in writeToParcel; swapping one order without the other
     * would put the text into icon and the icon into text.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks up this CREATOR to rebuild single items and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MainDescriptionItem> {
        override fun createFromParcel(parcel: Parcel): MainDescriptionItem {
            return MainDescriptionItem(parcel)
        }

        override fun newArray(size: Int): Array<MainDescriptionItem?> {
            return arrayOfNulls(size)
        }
    }
}
