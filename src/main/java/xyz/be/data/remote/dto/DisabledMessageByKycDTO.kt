/*
 * One message part for Gson: text plus a style string and an optional link.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DisabledMessageByKycDTO(
    @SerializedName("text")
    val text: String?,
    @SerializedName("style")
    val style: String?,
    @SerializedName("link")
    val link: String?,
)
