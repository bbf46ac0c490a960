/*
 * Gson-mapped loyalty challenge whose entityModel builds a ChallengeModelItemData, passing its
 * fields straight through in the same order and converting each nested reward and the extra info
 * through their own entityModel properties.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.viewHolders.loyalty.ChallengeModelItemData

data class LoyaltyChallenge (
        @SerializedName("challenge_id")
        val challengeID: String? = null,
        @SerializedName("challenge_title")
        val challengeTitle: String? = null,
        @SerializedName("status")
        val status: Int? = null,
        @SerializedName("rewards")
        val rewards: List<Reward>? = null,
        @SerializedName("banner_url")
        val bannerUrl: String? = null,
        @SerializedName("deep_link")
        val deepLink: String? = null,
        @SerializedName("extra_info")
        val extraInfo: RewardExtraInfo? = null
) {
    /**
     * As a getter, this rebuilds the model on every access. A null rewards list or null extraInfo
     * passes through as null, not as an empty value.
     */
    val entityModel
        get() = ChallengeModelItemData(
                this.challengeID,
                this.challengeTitle,
                this.status,
                this.rewards?.map { it.entityModel }?.toList(),
                this.bannerUrl,
                this.deepLink,
                this.extraInfo?.entityModel
        )
}
