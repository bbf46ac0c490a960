/*
 * Parses a reward's description and budget type, then converts them into the loyalty view model.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.viewHolders.loyalty.RewardModel

data class Reward(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("budget_type")
    val budgetType: Int? = null
){
    /**
     * Because this is a getter, each access builds a new RewardModel.
     */
    val entityModel get() = RewardModel(description,budgetType)
}
