/*
 * Accepts a challenge through the repository, publishing Loading and then Error or Success on the
 * accept state, reloads the challenges only after success, and records the accept event in every
 * case.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.delivery.ui.revampv2.seller.club.trackExclusiveChallengeAccept
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.AcceptChallengeState
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI
import xyz.be.utils.Result

/**
 * Body of [ShopClubViewModel.acceptChallenge]: flips the state to loading,
 * calls the repository, then either surfaces the error or flips to success and
 * refreshes the challenge list. The accept action is tracked afterwards.
 */
internal suspend fun ShopClubViewModel.runAcceptChallenge(challengeUI: ChallengeEntityUI) {
    val challengeId = challengeUI.id
    // Loading is published before the suspending call, so observers see progress while it runs.
    _acceptChallengeState.value = AcceptChallengeState.Loading

    when (val result = beGeneralRepository.verifyChallenge(challengeId)) {
        is Result.Error<*> -> {
            _acceptChallengeState.value = AcceptChallengeState.Error(result.throwable)
        }

        is Result.Success<*> -> {
            // The challenge list is fetched again only on this branch; after an error the
            // challenges are not reloaded.
            _acceptChallengeState.value = AcceptChallengeState.Success

            // Load the challenges again to refresh it.
            fetchChallenges()
        }
    }

    // Runs after either branch, so a failed accept is tracked too.
    trackExclusiveChallengeAccept(
        screenName = IDeliveryTracking.ScreenName.pad_seller_club.value,
        id = challengeUI.id,
    )
}
