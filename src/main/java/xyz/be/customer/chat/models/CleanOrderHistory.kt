/*
 * Gson-mapped reply that pairs a numeric flag and message with an order and maid info, either of
 * which may be null.
 */
package xyz.be.customer.chat.models

import com.google.gson.annotations.SerializedName

data class CleanOrderHistory(
    @SerializedName("flag") val flag: Int,
    @SerializedName("message") val message: String = "",
    @SerializedName("order") val order: CleanOrderInfo?,
    @SerializedName("maid_info") val maidInfo: CleanMaidInfo?,
)
