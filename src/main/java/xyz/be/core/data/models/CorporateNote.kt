package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * Pair of strings mapped from the JSON keys trip_code and purpose, and parcelled in that order.
 */
data class CorporateNote(
    @SerializedName("trip_code")
    var tripCode: String,

    @SerializedName("purpose")
    var purpose: String
) : Parcelable {

    /**
     * True when at least one of the two strings is non-empty; two empty strings give false.
     */
    val isValid: Boolean
        get() = !TextUtils.isEmpty(tripCode) || !TextUtils.isEmpty(purpose)

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads the values back in this exact order, tripCode first and then purpose,
     * so the two methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tripCode)
        dest.writeString(purpose)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CorporateNote> = object : Parcelable.Creator<CorporateNote> {
            override fun createFromParcel(parcel: Parcel): CorporateNote {
                return CorporateNote(
                    tripCode = parcel.readString()!!,
                    purpose = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CorporateNote?> = arrayOfNulls(size)
        }
    }
}
