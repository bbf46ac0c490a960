/*
 * One content entry read by Gson, with optional text, link and style strings that default to null.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class ContentItem(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("style")
    val style: String? = null
)
