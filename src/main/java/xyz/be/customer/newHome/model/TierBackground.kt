/*
 * Gson model holding a default background entry and per-tier entries, each tying a tier number to
 * two strings.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * The list property is named tires but reads the JSON key "tiers".
 */
data class TierBackground(

    @SerializedName("default") val default: TierInfo? = null,
    @SerializedName("tiers") val tires: List<TierInfo>? = null

){

    data class TierInfo(
        @SerializedName("tier") val tier: Int? = null,
        @SerializedName("profile_background") val profileBackground: String? = null,
        @SerializedName("home_content") val homeContent: String? = null
    )

}
