/*
 * Holds challenge data; only rewards is nullable, and progress is given as a current count against
 * a total.
 */
package xyz.be.data.remote.dto

data class ChallengeDTO(
    val challengeId: String,
    val challengeTitle: String,
    val challengeDetailDeeplink: String,
    val bannerUrl: String,
    val currentProgressBar: Int,
    val totalProgressBar: Int,
    val status: Int,
    val requestType: Int,
    val rewards: List<RewardDTO>?
)
