/*
 * Feedback reasons grouped as bad, average and good; each list defaults to empty but accepts null.
 */
package xyz.be.domain.entity

data class FeedbackInfoEntity (
    val badFeedbackReasons     : List<Any>? = listOf(),
    val averageFeedbackReasons : List<Any>? = listOf(),
    val goodFeedbackReasons    : List<Any>? = listOf()
)
