/*
 * Carries the unread notification total as a mutable, nullable string, not a number.
 */
package xyz.be.data.remote.dto

data class TotalUnreadNotificationResponse(
    var totalUnread: String?,
)
