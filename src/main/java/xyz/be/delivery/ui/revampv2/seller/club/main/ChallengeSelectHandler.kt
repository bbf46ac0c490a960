/*
 * Select callback object for challenges; invoke forwards the chosen challenge through
 * onChallengeSelected to the view model's openChallengeDetail.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI

class ChallengeSelectHandler(
    val viewModel: ShopClubViewModel
) : (ChallengeEntityUI) -> Unit  {

    override fun invoke(challenge: ChallengeEntityUI) {
        onChallengeSelected(challenge)
    }

    fun onChallengeSelected(challenge: ChallengeEntityUI) {
        viewModel.openChallengeDetail(challenge)
    }

}
