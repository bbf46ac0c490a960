/*
 * Gson model of a disabled payment method: its code, a message, and a popup title and description.
 * Absent keys stay null.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DisabledByPaymentDTO(
    @SerializedName("paymentMethod")
    val paymentMethod: Int?,
    @SerializedName("disabledMessage")
    val disabledMessage: String?,
    @SerializedName("popupTitle")
    val popupTitle: String?,
    @SerializedName("popupDescription")
    val popupDescription: String?,
)
