/*
 * Passes a session id and cancelBy value straight to TransportRepository.cancelRequest and returns
 * its Result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class CancelRequestUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(sessionId: String, cancelBy: String): Result<*> {
        return transportRepository.cancelRequest(sessionId, cancelBy)
    }
}
