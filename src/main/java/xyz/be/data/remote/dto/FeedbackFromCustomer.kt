/*
 * A mutable, non-data holder of a highlighted title and untyped achievement list, compared by
 * reference.
 */
package xyz.be.data.remote.dto

class FeedbackFromCustomer(var highlightedTitle: String?, var listAchievement: List<ItemAchievement>?)
