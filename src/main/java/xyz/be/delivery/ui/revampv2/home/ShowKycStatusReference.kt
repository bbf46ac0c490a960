/*
 * No-argument function object that calls KYCStatusViewModel.showKycStatus each time it is invoked.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.kyc.KYCStatusViewModel

private class ShowKycStatusReference(
    private val viewModel: KYCStatusViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showKycStatus()
    }
}
