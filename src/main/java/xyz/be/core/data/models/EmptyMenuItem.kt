/*
 * A ProfileMenuItem with no data that can still travel in a Parcel: writeToParcel writes one
 * placeholder int, 1, and the parcel constructor reads that int back and discards it.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable

class EmptyMenuItem() : ProfileMenuItem(), Parcelable {
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<EmptyMenuItem> {
        override fun createFromParcel(parcel: Parcel): EmptyMenuItem {
            return EmptyMenuItem(parcel)
        }

        override fun newArray(size: Int): Array<EmptyMenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
