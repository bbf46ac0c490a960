/*
 * Gson maps the list_title and challenge_page_deep_link JSON keys into two non-null strings.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class TitleMetadata(
    @SerializedName("list_title")
    val listTitle: String,
    @SerializedName("challenge_page_deep_link")
    val challengePageDeepLink: String
)
