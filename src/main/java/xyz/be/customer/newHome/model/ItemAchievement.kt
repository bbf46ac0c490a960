/*
 * Gson model of one achievement card that reports its type and state through ItemDriver, so it can
 * sit in one list with other driver items.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave type as NONE and state as
 * COMPLETED; column has no SerializedName and is read from a key named column.
 */
data class ItemAchievement(
    @SerializedName("background_color")
    var backgroundColor: String? = null,
    @SerializedName("icon_url")
    var iconUrl: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: AchievementType = AchievementType.NONE,
    @SerializedName("state")
    var state: SessionState = SessionState.COMPLETED,
    var column: Int = 0
) : ItemDriver() {
    override val achievementType: AchievementType get() = type
    override val sessionState: SessionState get() = state
}
