/*
 * No-argument function object that calls KYCStatusViewModel.hideKycStatus each time it is invoked.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.kyc.KYCStatusViewModel

private class HideKycStatusReference(
    private val viewModel: KYCStatusViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hideKycStatus()
    }
}
