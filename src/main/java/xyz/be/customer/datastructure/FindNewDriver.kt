/*
 * Holds the texts and reason list for a find-new-driver prompt, read from JSON by Gson and sent
 * through Parcel between Android components.
 */
package xyz.be.customer.datastructure

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FindNewDriver(
        @SerializedName("button_text") val buttonText: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("reasons") val reasons: List<String>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, matching the reads in createFromParcel; a null list
     * is written as null and comes back null from createStringArrayList.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(buttonText)
        out.writeString(title)
        out.writeString(description)
        out.writeStringList(reasons)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FindNewDriver> = object : Parcelable.Creator<FindNewDriver> {
            override fun createFromParcel(source: Parcel): FindNewDriver =
                    FindNewDriver(source.readString(), source.readString(), source.readString(), source.createStringArrayList())

            override fun newArray(size: Int): Array<FindNewDriver?> = arrayOfNulls(size)
        }
    }
}
