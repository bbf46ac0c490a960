/*
 * Carries a nullable icon URL and title between Android components as a Parcelable, writing both
 * strings and reading them back in the same order.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Ranking entry with an icon and a title.
 * */
data class RankingV2(

    val iconUrl: String?,

    val title: String?

) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(iconUrl)
        writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<RankingV2> {
        /**
         * iconUrl is read first, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel) = RankingV2(
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<RankingV2>(size)
    }
}
