/*
 * Driver profile item that groups the name with vaccine condition and rating achievements.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * Only state has a JSON name; the other properties map from keys that match their own names.
 */
data class ItemDriverProfile(
    var driverName: String? = null,
    var driverVaccineCondition: ItemAchievement? = null,
    var rating: ItemAchievement? = null,
    @SerializedName("state")
    var state: SessionState = SessionState.COMPLETED
) : ItemDriver() {
    /**
     * Always PROFILE, no matter what the data holds.
     */
    override val achievementType: AchievementType get() = AchievementType.PROFILE
    override val sessionState: SessionState get() = state
}
