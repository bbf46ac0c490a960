/*
 * Source of an address, made Parcelable by hand: each constant is written as its string value and
 * read back by matching that value.
 */
package xyz.be.model

import android.os.Parcel
import android.os.Parcelable

enum class PADProvider(val value: String) : Parcelable {
    PLACE_DETAIL("PLACE_DETAIL"),
    GEOCODE("GEOCODE"),
    AUTO_SNAP("AUTO_SNAP"),
    SAVED_ADDRESS("SAVED_ADDRESS"),
    SUGGESTION("SUGGESTION"),
    FAV_ADDRESS("FAV_ADDRESS");

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the string is written, so createFromParcel must read exactly one string to stay
        // aligned with the parcel.
        dest.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PADProvider> {
        override fun createFromParcel(parcel: Parcel): PADProvider {
            // The stored value is read once; unknown or missing values fall back to PLACE_DETAIL
            val storedValue = parcel.readString() ?: "PLACE_DETAIL"
            return values().firstOrNull { it.value == storedValue } ?: PLACE_DETAIL
        }

        override fun newArray(size: Int): Array<PADProvider?> {
            return arrayOfNulls(size)
        }
    }
}
