/*
 * Gson model of a social account's link status, name and SocialType; state has no SerializedName
 * and defaults to COMPLETED.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.social.SocialType

data class LinkedSocialData(
    @SerializedName("is_linked")
    var isLinked: Boolean = false,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("social_type")
    var socialType: SocialType? = null,
    var state: SessionState = SessionState.COMPLETED
)
