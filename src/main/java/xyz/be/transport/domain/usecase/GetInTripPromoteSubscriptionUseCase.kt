/*
 * Passes an engagementId to TransportRepository.getInTripPromoteSubscription and returns its
 * Result with no extra handling.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class GetInTripPromoteSubscriptionUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String): Result<*> {
        return transportRepository.getInTripPromoteSubscription(engagementId)
    }
}
