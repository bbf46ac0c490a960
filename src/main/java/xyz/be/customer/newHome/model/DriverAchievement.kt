/*
 * Gson builds a driver's achievement card from JSON, with images, name, flag, rating, vaccine
 * condition, customer feedback and a grid of achievement items, all of them nullable.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class DriverAchievement(
    @SerializedName("background_image")
    var backgroundImage: String? = null,
    @SerializedName("driver_image")
    var driverImage: String? = null,
    @SerializedName("driver_name")
    var driverName: String? = null,
    @SerializedName("driver_vaccine_condition")
    var driverVaccineCondition: ItemAchievement? = null,
    @SerializedName("feedback_from_customer")
    var feedbackFromCustomer: FeedbackFromCustomer? = null,
    @SerializedName("flag")
    var flag: Int? = null,
    @SerializedName("grid_achievement")
    var gridAchievement: List<ItemAchievement>? = null,
    @SerializedName("rating")
    var rating: ItemAchievement? = null
) {
    /**
     * It is declared in the class body, not the constructor, so equals, hashCode, toString and
     * copy ignore it, and it starts as an empty list.
     */
    var lstItems:ArrayList<ItemDriver> = arrayListOf()
}
