/*
 * Holds insurance settings parsed from JSON by Gson and passes them between Android components as
 * a Parcelable. A Parcel has no field names, so writeToParcel and createFromParcel must keep
 * exactly the same field order. Nullable numbers are written as a 0/1 marker, followed by the
 * value only when it is present.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InsuranceConfig(
    @SerializedName("enable") var enable: Boolean = false,
    @SerializedName("fee") var fee: Double? = null,
    @SerializedName("instruction") var instruction: String? = null,
    @SerializedName("provider_id") var providerId: Long? = null,
    @SerializedName("article_url") var articleUrl: String? = null,
    @SerializedName("cancel_text") var cancelText: String? = null,
    @SerializedName("insurance_coverage") var insuranceCoverage: String? = null,
    @SerializedName("information") var information: String? = null,
    @SerializedName("content") var insuranceNewContent: String? = null,
    @SerializedName("title") var title: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 or 0, and read back as true for any nonzero value.
        parcel.writeInt(if (enable) 1 else 0)
        // Marker 0 means null and no double follows; marker 1 is followed by the value, so a null
        // fee takes up a single int.
        if (fee == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(fee!!)
        }
        parcel.writeString(instruction)
        // Uses the same marker scheme as fee, for the Long id.
        if (providerId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(providerId!!)
        }
        parcel.writeString(articleUrl)
        parcel.writeString(cancelText)
        parcel.writeString(insuranceCoverage)
        parcel.writeString(information)
        parcel.writeString(insuranceNewContent)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<InsuranceConfig> {
        override fun createFromParcel(parcel: Parcel): InsuranceConfig {
            // Reads fields in write order; Kotlin evaluates named arguments left to right as
            // written, so this order matters.
            return InsuranceConfig(
                enable = parcel.readInt() != 0,
                fee = if (parcel.readInt() == 0) null else parcel.readDouble(),
                instruction = parcel.readString(),
                providerId = if (parcel.readInt() == 0) null else parcel.readLong(),
                articleUrl = parcel.readString(),
                cancelText = parcel.readString(),
                insuranceCoverage = parcel.readString(),
                information = parcel.readString(),
                insuranceNewContent = parcel.readString(),
                title = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InsuranceConfig?> {
            return arrayOfNulls(size)
        }
    }

}
