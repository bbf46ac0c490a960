/*
 * Load result for challenges grouped per tier; Error carries the failure, Success the tier list.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

sealed class ChallengesState {
    object Loading : ChallengesState()
    object Empty : ChallengesState()
    data class Success(val data: List<TierDataUI>) : ChallengesState()
    data class Error(val exception: Throwable) : ChallengesState()
}
