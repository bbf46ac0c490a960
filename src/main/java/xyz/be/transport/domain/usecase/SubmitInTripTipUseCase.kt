/*
 * Sends a tip for an engagement and operator through the repository, with the amount and the
 * suggestion id both given as Long values.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class SubmitInTripTipUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String, operatorId: String, tipAmount: Long, tipSuggestionId: Long) = transportRepository.sendInTripTip(engagementId, operatorId, tipAmount, tipSuggestionId)
}
