/*
 * Feedback reasons grouped as bad, average and good; each list defaults to empty but accepts null.
 */
package xyz.be.domain.entity

data class FeedbackInfoEntity (
    val badFeedbackReasons     : List<String?>? = listOf(),
    val averageFeedbackReasons : List<String?>? = listOf(),
    val goodFeedbackReasons    : List<String?>? = listOf()
)
