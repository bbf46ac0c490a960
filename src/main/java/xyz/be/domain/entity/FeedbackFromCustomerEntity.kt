/*
 * Customer feedback summary whose defaults are a null title and an empty, non-null list.
 */
package xyz.be.domain.entity

data class FeedbackFromCustomerEntity(
    val highlightedTitle: String? = null,
    val listAchievement: List<ItemAchievementEntity> = listOf(),
)
