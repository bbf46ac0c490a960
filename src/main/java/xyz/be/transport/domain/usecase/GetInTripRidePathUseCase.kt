/*
 * Requests a trip's ride path through TransportRepository.getInTripRidePath.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class GetInTripRidePathUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * lastSendMaxId is a String handed on as is; this layer does not track it between calls.
     */
    operator fun invoke(engagementId: String, lastSendMaxId: String): Result<*> {
        return transportRepository.getInTripRidePath(engagementId, lastSendMaxId)
    }
}
