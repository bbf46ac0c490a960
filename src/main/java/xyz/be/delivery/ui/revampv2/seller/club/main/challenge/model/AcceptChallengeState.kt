/*
 * Outcome of accepting a challenge: idle, in flight, succeeded, or failed with the thrown
 * exception.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

sealed class AcceptChallengeState {
    object None : AcceptChallengeState()
    object Loading : AcceptChallengeState()
    object Success : AcceptChallengeState()
    data class Error(val exception: Throwable) : AcceptChallengeState()
}
