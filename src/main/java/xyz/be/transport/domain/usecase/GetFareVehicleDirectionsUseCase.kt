/*
 * Delegates to MapRepository.fetchFareVehicleDirections, not getVehicleTypeDirections, so it sends
 * a wayPoint list and no vehicleType.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.MapRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class GetFareVehicleDirectionsUseCase(
    private val mapRepository: MapRepository
) {
    /**
     * stopPoint and wayPoint are both lists and positional, so their order in the call must
     * match the repository.
     */
    operator fun invoke(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, wayPoint: List<BeLocation>): Result<*> {
        return mapRepository.fetchFareVehicleDirections(destinationLocation, originLocation, operatorId, phase, purpose, stopPoint, wayPoint)
    }
}
