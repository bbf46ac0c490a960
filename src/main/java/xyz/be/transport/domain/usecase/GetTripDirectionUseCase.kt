/*
 * Requests directions for a vehicle type from the map repository between two locations, passing
 * through the given stop points.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.MapRepository
import xyz.be.utils.extype.BeLocation

class GetTripDirectionUseCase(
    private val mapRepository: MapRepository
) {
    /**
     * Destination comes before origin here and in the repository call, so swapping the two
     * arguments reverses the route.
     */
    operator fun invoke(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, vehicleType: Int) = mapRepository.getVehicleTypeDirections(destinationLocation, originLocation, operatorId, phase, purpose, stopPoint, vehicleType)
}
