/*
 * Passes a Boolean straight to the repository's driver-sharing setter and returns that call's
 * result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class SetConfigSaveInvoiceNextTripUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(isEnable: Boolean) = transportRepository.setDriverSharing(isEnable)
}
