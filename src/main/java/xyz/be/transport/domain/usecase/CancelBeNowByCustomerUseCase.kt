/*
 * Forwards a customer's cancellation reason and extra text to
 * TransportRepository.cancelBeNowByCustomer, adding no logic of its own.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class CancelBeNowByCustomerUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(reason: String, additionalReason: String): Result<*> {
        return transportRepository.cancelBeNowByCustomer(reason, additionalReason)
    }
}
