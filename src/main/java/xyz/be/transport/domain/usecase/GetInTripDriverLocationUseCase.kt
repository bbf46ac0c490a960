/*
 * Asks TransportRepository.getInTripDriverLocation for the driver position.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class GetInTripDriverLocationUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * pickUpLocation is sent along with both ids; nothing is cached or transformed here.
     */
    operator fun invoke(driverId: String, engagementId: String, pickUpLocation: BeLocation): Result<*> {
        return transportRepository.getInTripDriverLocation(driverId, engagementId, pickUpLocation)
    }
}
