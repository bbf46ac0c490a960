/*
 * Flat, display-ready challenge list that toChallengesStateV2 builds from the board, the page and
 * ChallengesState.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

sealed class ChallengesStateV2 {
    object Loading : ChallengesStateV2()
    object Empty : ChallengesStateV2()
    data class Success(val data: List<ChallengeEntityUI>) : ChallengesStateV2()
    data class Error(val exception: Throwable) : ChallengesStateV2()
}
