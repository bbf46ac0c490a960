/*
 * Gson model for terms: content data plus a map from screen keys to integers.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class TermModel(
    @SerializedName("content") val content: ContentData?,
    @SerializedName("screen") val screen: HashMap<String, Int>?
)
