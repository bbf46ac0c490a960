/*
 * Maps a reply with a repeated-invoice flag, a draft order code and two untyped service lists for
 * Gson.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GetAllDetailsResponse (
 @SerializedName("repeatedInvoice") val repeatedInvoice: Boolean?,
 @SerializedName("draftOrderCode") val draftOrderCode: String?,
 @SerializedName("padServices") val padServices: List<Any?>?,
 @SerializedName("specialService") val specialService: List<Any?>?,
)
