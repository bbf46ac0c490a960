/*
 * Looks up engagement details in the repository by engagement id and returns whatever the
 * repository returns.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class GetTransportContractUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String) = transportRepository.getEngagementDetail(engagementId)
}
