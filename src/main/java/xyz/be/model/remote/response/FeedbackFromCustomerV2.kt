/*
 * Parcels a nullable list of possibly null AchievementV2 entries so the object can cross Android
 * Parcel boundaries. writeToParcel writes a presence flag, then the size, then a flag before each
 * entry. CREATOR reads the same ints in the same order, so both sides must change together.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import java.util.ArrayList

@StabilityInferred(0)
data class FeedbackFromCustomerV2(
    val listAchievement: List<AchievementV2?>?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: a list [a, null] writes 1, 2, then 1 followed by a's own data, then 0; a null list
     * writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = listAchievement
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (achievement in list) {
                if (achievement == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    achievement.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedbackFromCustomerV2> {
            override fun createFromParcel(parcel: Parcel): FeedbackFromCustomerV2 {
                val list = if (parcel.readInt() == 0) {
                    null
                } else ArrayList<AchievementV2?>().apply {
                    // Reads the size written earlier, then one flag per entry; a 0 flag yields
                    // null, otherwise AchievementV2's CREATOR consumes that entry's data.
                    repeat(parcel.readInt()) {
                        add(
                            if (parcel.readInt() == 0) null
                            else AchievementV2.CREATOR.createFromParcel(parcel),
                        )
                    }
                }
                return FeedbackFromCustomerV2(list)
            }

            override fun newArray(size: Int): Array<FeedbackFromCustomerV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
