/*
 * Gson-mapped feedback summary holding a highlighted title and a nullable list of achievement
 * items.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class FeedbackFromCustomer(
    @SerializedName("highlighted_title")
    var highlightedTitle: String? = null,

    @SerializedName("list_achievement")
    var listAchievement: List<ItemAchievement>? = null
)
