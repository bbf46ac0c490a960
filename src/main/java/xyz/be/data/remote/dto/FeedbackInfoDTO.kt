/*
 * Holds three untyped, nullable lists of bad, average and good feedback reasons.
 */
package xyz.be.data.remote.dto

data class FeedbackInfoDTO(val badFeedbackReasons: List<String?>?, val averageFeedbackReasons: List<String?>?, val goodFeedbackReasons: List<String?>?)
