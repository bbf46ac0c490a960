/*
 * Gson model pairing a special service type code with its disabled message.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DisabledSpecialServiceDTO(
    @SerializedName("serviceType")
    val serviceType: Int?,
    @SerializedName("disabledMessage")
    val disabledMessage: String?
)
