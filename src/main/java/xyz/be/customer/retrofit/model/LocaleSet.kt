/*
 * Gson model that pairs a locale code with a name.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName

data class LocaleSet(
    @SerializedName("locale")
    var locale: String,
    @SerializedName("name")
    var name: String
)
