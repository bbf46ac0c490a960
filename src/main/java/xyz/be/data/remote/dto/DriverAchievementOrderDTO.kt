/*
 * Gson model of a driver's achievement profile for an order. It adds a ranking and uses
 * order-specific rating and feedback types.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Grid elements may be null individually, unlike the list in DriverAchievement.
 */
data class DriverAchievementOrderDTO(
    @SerializedName("backgroundImage")
    val backgroundImage: String?,
    @SerializedName("driverImage")
    val driverImage: String?,
    @SerializedName("driverName")
    val driverName: String?,
    @SerializedName("feedbackFromCustomer")
    val feedbackFromCustomer: FeedbackFromCustomerOrderDTO?,
    @SerializedName("gridAchievement")
    val gridAchievement: List<GridAchievementOrderDTO?>?,
    @SerializedName("ranking")
    val ranking: RankingOrderDTO?,
    @SerializedName("rating")
    val rating: RatingOrderDTO?
)
