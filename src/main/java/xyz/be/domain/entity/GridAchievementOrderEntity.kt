/*
 * One achievement grid tile with colour, icon, title, message and feedback type, all nullable.
 */
package xyz.be.domain.entity

data class GridAchievementOrderEntity(
	val backgroundColor: String?,
	val feedbackType: Int?,
	val iconUrl: String?,
	val message: String?,
	val title: String?
)
