/*
 * Holds four optional display strings and flattens them into an Android Parcel so the value can
 * pass through Intents or saved state. writeToParcel and createFromParcel must keep the same field
 * order, because a Parcel carries no names.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class AchievementV2(
    val backgroundColor: String?,
    val iconUrl: String?,
    val message: String?,
    val title: String? ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(iconUrl)
        parcel.writeString(message)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        // 0 means the contents hold no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AchievementV2> {
        override fun createFromParcel(parcel: Parcel): AchievementV2 {
            return AchievementV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<AchievementV2?> {
            return arrayOfNulls(size)
        }
    }
}
