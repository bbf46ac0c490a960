/*
 * Passes a list of locations straight to the repository's recent-location update and returns
 * whatever that call returns.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.extype.BeLocation

class GetMarkerBannersUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(locations: List<BeLocation>) = transportRepository.updateRecentLocations(locations)
}
