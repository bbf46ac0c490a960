/*
 * Takes a TransportRepository at construction and exposes an invoke operator that accepts a
 * vehicle id.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class SaveLastTimeToolTipVehicleDisplayUseCase(
    private val transportRepository: TransportRepository
) {
    // Does nothing; the repository is not called.
    operator fun invoke(vehicleId: Int) {
    }
}
