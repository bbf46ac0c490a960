/*
 * Parses a reward's action text and its color string from JSON for the loyalty view layer.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.viewHolders.loyalty.RewardExtraInfoModel

data class RewardExtraInfo(
    @SerializedName("action_text")
    val actionText: String? = null,
    @SerializedName("action_text_color")
    val actionTextColor: String? = null
) {
    /**
     * Because this is a getter, each read builds a new RewardExtraInfoModel.
     */
    val entityModel get() = RewardExtraInfoModel(actionText,actionTextColor)
}
