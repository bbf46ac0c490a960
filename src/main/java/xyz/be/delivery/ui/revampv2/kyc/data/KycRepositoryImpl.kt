/*
 * Fetches KYC data through BeGeneralRepository and publishes it as a PadKYCState on a StateFlow.
 * fetchStatus maps an error result to Error with a message derived from the throwable, and a
 * success to a KycStatusEntity. The flow starts at Loading and keeps its previous value while a
 * request runs.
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

@Named("KycRepositoryImpl")
class KycRepositoryImpl(
    private val beGeneralRepository: BeGeneralRepository
) : KycRepository {

    private val stateFlow = MutableStateFlow<PadKYCState>(PadKYCState.Loading)

    override val statusFlow: StateFlow<PadKYCState> get() = stateFlow

    override suspend fun fetchStatus(source: String) {
        stateFlow.value = when (val status = beGeneralRepository.fetchKyc(source)) {
            is Result.Error -> PadKYCState.Error(status.throwable.errorMessage())
            is Result.Success<*> -> {
                val kycModel = status.data as FetchKycResponse
                // Picks the first KycStatus whose status equals the model's status; when none
                // matches, NOT_EXISTED is used instead.
                val kycStatus = KycStatus.values().firstOrNull {
                    it.status == kycModel.status
                } ?: KycStatus.NOT_EXISTED
                // A null description or rejected reason becomes an empty string, and caseType
                // passes through unchanged.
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
