/*
 * An immutable data class with a highlighted title and untyped achievement list, compared by
 * value.
 */
package xyz.be.data.remote.dto

data class FeedbackFromCustomerOrderDTO(val highlightedTitle: String?,val listAchievement: List<AchievementOrderDTO?>?)
