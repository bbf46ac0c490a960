/*
 * Reads in-trip tip data for an engagement and operator via TransportRepository.getInTripTip,
 * returning its Result untouched.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class GetInTripTipUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String, operatorId: String): Result<*> {
        return transportRepository.getInTripTip(engagementId, operatorId)
    }
}
