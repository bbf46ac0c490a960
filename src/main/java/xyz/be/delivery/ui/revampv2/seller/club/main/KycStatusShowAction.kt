/*
 * Callable object that, when invoked, asks the tier KYC view model to show the KYC status.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel

class KycStatusShowAction(private val tierKycViewModel: TierKYCStatusDetailViewModel) : () -> Unit {
    override fun invoke() {
        tierKycViewModel.showKycStatus()
    }
}
