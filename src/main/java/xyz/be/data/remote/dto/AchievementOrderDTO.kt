/*
 * Plain all-nullable holder for an achievement's title, message, icon and colors.
 */
package xyz.be.data.remote.dto

data class AchievementOrderDTO(
    val backgroundColor: String?,
    val feedbackType: Int?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
