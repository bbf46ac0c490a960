/*
 * Defines the single event type, which shows a KYC status with its reject case.
 */
package xyz.be.delivery.ui.revampv2.kyc.model

import xyz.be.domain.entity.KycStatus

sealed interface KycEvent {
    data class ShowKycStatus(
        val kycStatusV2: KycStatus,
        val rejectCase: String,
    ) : KycEvent
}
