/*
 * Gson-mapped settings for an optional entry with an icon, content text and deep link; isEnable
 * starts false.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class FareRegisterBeOne(
    @SerializedName("is_enable")
    var isEnable: Boolean = false,

    @SerializedName("icon")
    var icon: String? = null,

    @SerializedName("content")
    var content: String? = null,

    @SerializedName("deep_link")
    var deepLink: String? = null
)
