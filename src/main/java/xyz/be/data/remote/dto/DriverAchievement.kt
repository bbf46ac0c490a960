/*
 * Gson model of a driver's achievement profile, combining images, rating items, an achievement
 * grid and customer feedback.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A plain class with var fields, so it has no data-class equals or copy, and its fields can be
 * reassigned after parsing.
 */
class DriverAchievement(
    @SerializedName("driverName")
    var driverName : String?,

    @SerializedName("driverImage")
    var driverImage: String?,

    @SerializedName("backgroundImage")
    var backgroundImage: String?,

    @SerializedName("rating")
    var rating: ItemAchievement?,

    @SerializedName("driverVaccineCondition")
    var driverVaccineCondition: ItemAchievement?,

    @SerializedName("gridAchievement")
    var gridAchievement: List<ItemAchievement>?,

    @SerializedName("feedbackFromCustomer")
    var feedbackFromCustomer: FeedbackFromCustomer?,
)
