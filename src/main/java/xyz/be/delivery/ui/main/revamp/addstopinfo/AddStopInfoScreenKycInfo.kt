/*
 * Returns a callback that asks the KYC status view model to showKycStatus.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel

private fun AddStopInfoScreenKycInfo(
    model: KYCStatusDetailViewModel
): () -> Unit {
    return { model.showKycStatus() }
}
