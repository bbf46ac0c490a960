/*
 * Turns KYC tier events into launches of the eKYC screen through the fragment's activity result
 * launcher, passing the event's status and rejection case; other event types are ignored.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import kotlinx.coroutines.flow.collectLatest

import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.widget.createEkycIntent

/**
 * Observe KYC tier events (KycEvent.ShowKycStatus) → launch eKYC activity.
 */
internal suspend fun ShopClubFragment.observeKycStatus() {
    // collectLatest cancels handling of an older event when a newer one arrives.
    callGetTierKycViewModel().eventFlow.collectLatest { kycEvent ->
        if (kycEvent is KycEvent.ShowKycStatus) {
            callGetActivityResultLauncher().launch(
                createEkycIntent(
                    requireActivity(),
                    kycEvent.kycStatusV2,
                    kycEvent.rejectCase,
                )
            )
        }
    }
}
