/*
 * Returns the repository's zone-banner map on every call, where each String key maps to a Long and
 * Int pair.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class GetLastTimeToolTipVehicleDisplayUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(): Map<Int, Long> {
        return transportRepository.getZoneBanners()
    }
}
