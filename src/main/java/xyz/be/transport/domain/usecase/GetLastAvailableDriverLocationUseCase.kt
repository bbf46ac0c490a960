/*
 * Returns the driver's last available location for an engagement as a plain BeLocation from
 * TransportRepository, with no Result wrapper.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.extype.BeLocation

class GetLastAvailableDriverLocationUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String): BeLocation? {
        return transportRepository.getLastAvailableDriverLocation(engagementId)
    }
}
