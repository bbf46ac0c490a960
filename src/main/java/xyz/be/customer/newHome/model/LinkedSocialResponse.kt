/*
 * Gson-mapped response that holds a nullable list of LinkedSocialData under "data" and an integer
 * "flag".
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class LinkedSocialResponse(
        @SerializedName("data")
        var data: List<LinkedSocialData>? = null,
        @SerializedName("flag")
        var flag: Int? = null
)
