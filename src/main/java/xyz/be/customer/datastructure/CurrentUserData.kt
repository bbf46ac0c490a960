/*
 * Holds the server's current-user status reply as Gson reads it: a flag, the latest marker, and
 * optional ride details and texts.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.model.RideData

/**
 * Nullable fields stay null when their keys are absent from the reply.
 */
data class CurrentUserData(
    @SerializedName("flag") val flag: Int,
    @SerializedName("last_engagement_info") val lastEngagementInfo: List<RideData>? = null,
    @SerializedName("last_ride") val lastRide: RideData? = null,
    @SerializedName("latest") val latest: Boolean,
    @SerializedName("enable_daily_commute") val enableDailyCommute: Boolean? = null,
    @SerializedName("waiting_payment_text") val waitingPaymentText: String? = null
)
