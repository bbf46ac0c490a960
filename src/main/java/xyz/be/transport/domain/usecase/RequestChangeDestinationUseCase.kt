/*
 * Asks the repository for a preview of changing an engagement's drop-off point, passing the new
 * location together with its address, label and name.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.extype.BeLocation

class RequestChangeDestinationUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * Two locations are passed, changingLocation before changedDropOffLocation, in the same order
     * as the repository's parameters, so swapping them changes the request.
     */
    operator fun invoke(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String) = transportRepository.previewChangeDestination(engagementId, bookingServiceType, changingLocation, changedDropOffLocation, changedDropOffAddress, changedDropOffAddressLabel, changedDropOffAddressName)
}
