/*
 * Stores a location against an engagement id through the repository's in-trip location setter;
 * invoke returns Unit and drops any result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.extype.BeLocation

class SaveLastAvailableDriverLocationUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(engagementId: String, location: BeLocation) {
        transportRepository.setInTripLocation(engagementId, location)
    }
}
