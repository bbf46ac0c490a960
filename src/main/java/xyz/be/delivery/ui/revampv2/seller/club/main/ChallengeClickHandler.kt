/*
 * Click callback object for challenges; invoke delegates to onChallengeClick, which passes the
 * challenge to the view model's acceptChallenge.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI

class ChallengeClickHandler(
    val viewModel: ShopClubViewModel
) : (ChallengeEntityUI) -> Unit {

    override fun invoke(challenge: ChallengeEntityUI) {
        onChallengeClick(challenge)
    }

    fun onChallengeClick(challenge: ChallengeEntityUI) {
        viewModel.acceptChallenge(challenge)
    }

}
