/*
 * Wraps the "challenges" JSON array and converts it into a ListChallenge of per-challenge models.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.viewHolders.loyalty.ListChallenge

data class LoyaltyData (
        @SerializedName("challenges")
        val challenges: List<LoyaltyChallenge>? = null
){
    /**
     * Null challenges yields ListChallenge(null).
     */
    val entityModel
        get() = ListChallenge(
                this.challenges?.map { it.entityModel }?.toList()
        )
}
