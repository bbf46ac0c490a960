/*
 * Launches the e-KYC intent for each ShowKycStatus event, and other KycEvent kinds fall through
 * the empty else branch.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.collectLatest
import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.widget.createEkycIntent

internal suspend fun PadHomeV2Screen.observeKycEvents() {
    // collectLatest drops an unfinished handler when a newer event arrives.
    accessKycStatusViewModel().events.collectLatest { event: KycEvent ->
        when (event) {
            is KycEvent.ShowKycStatus -> {
                accessActivityResultLauncher().launch(
                    createEkycIntent(requireActivity(), event.kycStatusV2, event.rejectCase)
                )
            }
            else -> {}
        }
    }
}
