/*
 * Order variant of customer feedback whose list and its elements may be null.
 */
package xyz.be.domain.entity

data class FeedbackFromCustomerOrderEntity(
	val highlightedTitle: String? = null,
	val listAchievement: List<AchievementOrderEntity?>? = null
)
