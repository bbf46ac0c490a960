/*
 * Sends the current location for one engagement to the repository's update call and returns that
 * call's result unchanged.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.extype.BeLocation

class GetShareTripLinkUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String, currentLocation: BeLocation) = transportRepository.updateCurrentLocation(engagementId, currentLocation)
}
