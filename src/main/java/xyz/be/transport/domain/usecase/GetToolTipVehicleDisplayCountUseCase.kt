/*
 * Reads the repository's cached-vehicle map of Int keys to Int values and returns it as is.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class GetToolTipVehicleDisplayCountUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(): Map<Int, Int> {
        return transportRepository.getCachedVehicles()
    }
}
