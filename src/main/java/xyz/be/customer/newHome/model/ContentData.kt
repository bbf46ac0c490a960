/*
 * Holds content item lists keyed vi and en; either may be null.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class ContentData(
    @SerializedName("vi")
    val vi: List<ContentItem>?,
    @SerializedName("en")
    val en: List<ContentItem>?
)
