/*
 * Wraps TransportRepository.acceptBeNow behind an operator invoke, so callers call the instance
 * like a function and every argument passes through unchanged.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class AcceptBeNowUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(driverId: String, preTipAmount: Long, maxSpeed: Int, ignoreInvalidStackPromotion: Boolean): Result<*> {
        return transportRepository.acceptBeNow(driverId, preTipAmount, maxSpeed, ignoreInvalidStackPromotion)
    }
}
