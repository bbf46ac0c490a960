/*
 * Turns a ShowKycStatus event into an eKYC intent built from the activity, status and reject case,
 * then launches it; other events do nothing.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.widget.createEkycIntent

internal suspend fun handleKycEvent(fragment: AddStopInfoFragment, event: KycEvent) {
    if (event is KycEvent.ShowKycStatus) {
        val context = fragment.requireActivity()
        val intent = createEkycIntent(context, event.kycStatusV2, event.rejectCase)
        fragment.pickContactLauncher.launch(intent)
    }
}
