/*
 * Its method reference serves as the benefit click handler and passes the chosen type to the view
 * model.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitType

class BenefitSelectionAction(
    private val viewModel: ShopClubViewModel
) {
    fun onBenefitSelected(type: BenefitType) {
        viewModel.onBenefitClicked(type)
    }
}
