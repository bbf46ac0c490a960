/*
 * Wraps the repository lookup so callers can run the use case like a function with a coordinate
 * pair.
 */
package xyz.be.transport.domain.entity

import xyz.be.transport.domain.repository.TransportRepository

class GetTripPreferRestaurantUseCase(private val transportRepository: TransportRepository) {
    operator fun invoke(latitude: Double, longitude: Double) =
        transportRepository.getLocationZone(latitude, longitude)
}
