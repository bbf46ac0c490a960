/*
 * Gson model pairing a key string with its list of Dict entries.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class PaymentStaticData(
    @SerializedName("dict")
    val dict: List<Dict>,
    @SerializedName("key")
    val key: String,
)
