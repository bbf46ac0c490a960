/*
 * Holds an achievement's title, message, icon, background color and feedback type, all nullable.
 */
package xyz.be.domain.entity

data class AchievementOrderEntity(
    val backgroundColor: String?,
    val feedbackType: Int?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
