/*
 * Passes a possibly null session id straight to the repository's session lookup and returns its
 * result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class GetVehicleSpeedConfigsUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(sessionId: String) = transportRepository.getSession(sessionId)
}
