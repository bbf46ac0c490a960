/*
 * Fetches KYC data through BeGeneralRepository and publishes it as a PadKYCState on a StateFlow,
 * with the same mapping as KycRepositoryImpl. Each fetchStatus call first resets the state to
 * Loading, so collectors move through Loading and then to Error or Success.
 */
package xyz.be.delivery.ui.revampv2.kyc.data

import xyz.be.data.remote.dto.FetchKycResponse
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import xyz.be.customer.utils.errorMessage
import xyz.be.domain.entity.KycStatus
import xyz.be.domain.entity.KycStatusEntity
import xyz.be.domain.entity.PadKYCState
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

@Named("TierKycRepositoryImpl")
class TierKycRepositoryImpl(
    private val apiServiceRepository: BeGeneralRepository
) : KycRepository {

    private val stateFlow = MutableStateFlow<PadKYCState>(PadKYCState.Loading)

    override val statusFlow: StateFlow<PadKYCState> get() = stateFlow

    override suspend fun fetchStatus(source: String) {
        // The reset happens before the request so collectors see Loading while it runs; if the
        // value is already Loading, the StateFlow emits nothing new.
        stateFlow.value = PadKYCState.Loading
        stateFlow.value = when (val status = apiServiceRepository.fetchKyc(source)) {
            is Result.Error -> PadKYCState.Error(status.throwable.errorMessage())
            is Result.Success<*> -> {
                val kycModel = status.data as FetchKycResponse
                // A status that matches no KycStatus entry falls back to NOT_EXISTED.
                val kycStatus = KycStatus.values().firstOrNull {
                    it.status == kycModel.status
                } ?: KycStatus.NOT_EXISTED
                // A null desc or rejectedReason is stored as an empty string.
                PadKYCState.Success(
                    KycStatusEntity(
                        kycStatus,
                        kycModel.desc.orEmpty(),
                        kycModel.caseType,
                        kycModel.rejectedReason.orEmpty()
                    )
                )
            }
        }
    }
}
