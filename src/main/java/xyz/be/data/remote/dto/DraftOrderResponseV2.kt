/*
 * Wraps the "draftOrder" JSON object, parsed by Gson as an OrderHistoryObject, possibly null.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DraftOrderResponseV2(
    @SerializedName("draftOrder")
    val draftOrder: OrderHistoryObject?,
)
