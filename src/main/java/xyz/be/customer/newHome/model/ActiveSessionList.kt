/*
 * Holds the Gson-parsed summary of a customer's ongoing activity: session counts, cancelled and
 * delivery-cancelled bookings, pending group orders and session lists. The mapToSession extension
 * turns a PendingGroupOrder into a FOOD ActiveSession. Its redirect URL is a group-order deep link
 * carrying the group and restaurant ids, the host name becomes the supplier name, and the title
 * colour becomes the status text colour.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults (0 or null) for keys missing from the JSON.
 */
data class ActiveSessionList(

    @SerializedName(value = "active_session_count")
    var activeSessionCount: Int = 0,

    @SerializedName("cancelled_bookings")
    var cancelledBookings: List<Booking>? = null,

    @SerializedName("delivery_cancelled_bookings")
    var deliveryCancelledBookings: List<Booking>? = null,

    @SerializedName(value = "flag")
    var flag: Int? = null,

    @SerializedName(value = "has_active_sessions")
    var hasActiveSessions: Boolean? = null,

    @SerializedName(value = "sessions")
    var sessions: List<ActiveSession>? = null,

    @SerializedName("pending_group_orders")
    var pendingGroupOrders: List<PendingGroupOrder>? = null,

    @SerializedName(value = "title")
    var title: String? = null,

    @SerializedName(value = "active_transport_session_count")
    val transActiveSessions: Int = 0,

    @SerializedName("all_sessions")
    var allSession: List<ActiveSession>? = null,

    )

// ─── PendingGroupOrder → ActiveSession mapping ───────────────────────────────
// Converts a PendingGroupOrder into an ActiveSession that opens the group order
// deep link; all fields not set here keep their defaults.
fun PendingGroupOrder.mapToSession(): ActiveSession = ActiveSession(
    image = image,
    redirectTo = RedirectTo.PENDING_GROUP_ORDER,
    statusColor = statusColor,
    statusText = statusText,
    titleText = titleText,
    titleColor = titleColor,
    type = SessionType.FOOD,
    deeplink = "xyz.be.customer://food/order_group?id=$groupId&resId=$restaurantId",
    hostName = hostName,
)
