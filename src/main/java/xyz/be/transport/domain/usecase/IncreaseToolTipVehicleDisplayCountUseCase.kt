/*
 * Clears the repository's stored state for one vehicle id; invoke returns Unit, not the
 * repository's result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class IncreaseToolTipVehicleDisplayCountUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(vehicleId: Int) {
        transportRepository.clearVehicleState(vehicleId)
    }
}
