/*
 * Fetches the save-invoice-for-next-trip config for a serviceGroupId via
 * TransportRepository.getConfigSaveInvoiceNextTrip and returns its Result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class GetConfigSaveInvoiceNextTripUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(serviceGroupId: Int): Result<*> {
        return transportRepository.getConfigSaveInvoiceNextTrip(serviceGroupId)
    }
}
