/*
 * Forwards a latitude and longitude, in that order, to the repository's nearby-zone lookup and
 * returns its result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class GetNearByDriversUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(requestLatitude: Double, requestLongitude: Double) = transportRepository.getNearbyZone(requestLatitude, requestLongitude)
}
