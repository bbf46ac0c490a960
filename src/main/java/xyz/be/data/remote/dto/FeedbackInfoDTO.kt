/*
 * Holds three untyped, nullable lists of bad, average and good feedback reasons.
 */
package xyz.be.data.remote.dto

data class FeedbackInfoDTO(val badFeedbackReasons: List<Any>?, val averageFeedbackReasons: List<Any>?, val goodFeedbackReasons: List<Any>?)
