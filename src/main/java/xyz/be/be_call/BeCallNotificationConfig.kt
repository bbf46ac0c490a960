/*
 * Holds the channel id, its user-visible name and the small-icon resource.
 */
package xyz.be.be_call

data class BeCallNotificationConfig(
    val channelId: String,
    val channelName: String,
    val notificationIcon: Int
)
