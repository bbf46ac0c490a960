/*
 * Request body pairing the customer's notification opt-out flag with client info.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json

data class WelcomePlanRequest(
    @Json(name = "customer_turn_off_notification") val customerTurnOffNoti: Boolean,
    @Json(name = "client_info") val clientInfo: ClientInfo,
)
