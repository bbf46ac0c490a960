/*
 * Toggle callback object for challenges; invoke passes the challenge and the toggled flag
 * unchanged to the view model's openChallenge.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI

class ChallengeToggleHandler (
    val viewModel: ShopClubViewModel
) : (ChallengeEntityUI, Boolean) -> Unit  {

    override fun invoke(challenge: ChallengeEntityUI, toggled: Boolean) {
        onChallengeToggled(challenge, toggled)
    }

    fun onChallengeToggled(challenge: ChallengeEntityUI, toggled: Boolean) {
        viewModel.openChallenge(challenge, toggled)
    }
}
