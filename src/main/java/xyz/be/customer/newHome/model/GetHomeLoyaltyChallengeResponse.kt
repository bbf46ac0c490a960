/*
 * Holds the Gson-parsed reply for the home loyalty challenge section and turns it into the entity
 * model the view layer uses.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.viewHolders.loyalty.LoyaltyChallengeEntityModel

data class GetHomeLoyaltyChallengeResponse(
    @SerializedName("flag") val flag: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val loyaltyData: LoyaltyData? = null,
    @SerializedName("metadata") val metadata: TitleMetadata? = null
) {

    /**
     * Built anew on every read, and a null data or metadata part leaves the matching fields null.
     */
    val entityModel: LoyaltyChallengeEntityModel
        get() = LoyaltyChallengeEntityModel(flag, message, loyaltyData?.entityModel, metadata?.listTitle, metadata?.challengePageDeepLink)
}
