/*
 * Feedback reasons grouped as bad, average and good; each list defaults to empty but accepts null.
 */
package xyz.be.domain.entity

data class FeedbackInfoEntity (
    val badFeedbackReasons     : List<FeedbackReasonEntity>? = listOf(),
    val averageFeedbackReasons : List<FeedbackReasonEntity>? = listOf(),
    val goodFeedbackReasons    : List<FeedbackReasonEntity>? = listOf()
)
