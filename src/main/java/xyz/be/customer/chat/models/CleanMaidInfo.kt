/*
 * Gson-mapped maid details where only id is required and the other fields may be null.
 */
package xyz.be.customer.chat.models

import com.google.gson.annotations.SerializedName

data class CleanMaidInfo(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("phone_no") val phoneNo: String?,
    @SerializedName("avatar") val avatar: String?,
)
