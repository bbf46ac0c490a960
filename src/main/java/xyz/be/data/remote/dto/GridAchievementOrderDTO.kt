/*
 * Carries an achievement tile's title, message, colour, icon and feedback type; every property may
 * be null.
 */
package xyz.be.data.remote.dto

data class GridAchievementOrderDTO(
    val backgroundColor: String?,
    val feedbackType: Int?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
