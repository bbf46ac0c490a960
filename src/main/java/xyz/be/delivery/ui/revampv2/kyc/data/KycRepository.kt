/*
 * Exposes the latest KYC state and a suspend call that refreshes it.
 */
package xyz.be.delivery.ui.revampv2.kyc.data

import kotlinx.coroutines.flow.StateFlow
import xyz.be.domain.entity.PadKYCState

interface KycRepository {

    val statusFlow: StateFlow<PadKYCState>

    suspend fun fetchStatus(source: String)
}
