/*
 * Forwards a max speed edit to TransportRepository.editVehicleMaxSpeed.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class EditVehicleMaxSpeedUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * isSaveConfigForNextTrips is passed through untouched; this layer applies no range check to
     * maxSpeed.
     */
    operator fun invoke(sessionId: String, engagementId: String, maxSpeed: Int, isSaveConfigForNextTrips: Boolean): Result<*> {
        return transportRepository.editVehicleMaxSpeed(sessionId, engagementId, maxSpeed, isSaveConfigForNextTrips)
    }
}
