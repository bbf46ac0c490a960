/*
 * Gson reads the JSON key "case" into caseType, alongside a list of message parts.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DisabledByKycDTO(
    @SerializedName("case")
    val caseType: Int?,
    @SerializedName("disabledMessage")
    val disabledMessage: List<DisabledMessageByKycDTO>?
)
