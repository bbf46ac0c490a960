/*
 * Shows the benefit list inside a lazy list item once benefit data is in the Success state.
 * Benefit clicks, the KYC status click and the register click go to the shop club and tier KYC
 * view models through small action objects.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.ListBenefit
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitState

class BenefitSection(
    private val maxWidth: Int,
    private val benefitState: State<BenefitState>,
    private val kycState: State<KycUIStatus>,
    private val viewModel: ShopClubViewModel,
    private val tierKycViewModel: TierKYCStatusDetailViewModel
) {
    @Composable
    fun LazyItemScope.renderBenefits() {
        val benefitState = benefitState.value
        // Loading draws nothing. Any state other than Loading or Success also draws nothing,
        // because the inner check requires Success.
        if (benefitState == BenefitState.Loading) {
            // Empty
        } else {
            if (benefitState is BenefitState.Success)
                // A new action object is built for each callback every time this runs, and
                // maxWidth is passed through unchanged.
                ListBenefit(
                    data = benefitState,
                    kycUIStatus = kycState.value,
                    maxWidth = maxWidth,
                    onBenefit = BenefitSelectionAction(viewModel)::onBenefitSelected,
                    onKycClick = KycStatusShowAction(tierKycViewModel),
                    onCardClick = RegisterClubAction(viewModel)
                )
        }
    }
}
