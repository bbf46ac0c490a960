/*
 * Holds mutable tracking state for one trip: session and engagement ids, a notification with its
 * id, foreground flag and last update time.
 */
package xyz.be.customer.live_activities.data

import android.app.Notification

data class TripInfo(
    var sessionId: String = "",
    var engagementId: String? = null,
    var statusVersion: String? = null,
    var notificationId: Int = 0,
    var notification: Notification? = null,
    var isForegroundNotification: Boolean = false,
    var lastUpdateLiveActivities: Long = 0,
    val tripId: String = ""
)
