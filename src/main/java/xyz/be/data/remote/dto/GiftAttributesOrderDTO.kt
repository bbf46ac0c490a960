/*
 * Carries a gift order's anonymity flag, note and nested Theme for Gson.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GiftAttributesOrderDTO(
    @SerializedName("isAnonymous") val isAnonymous: Boolean?,
    @SerializedName("note") val note: String?,
    @SerializedName("theme") val theme: Theme?
)
