/*
 * Forwards a destination change to TransportRepository.confirmChangeDestination with all seven
 * arguments in the same order.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class ConfirmChangeDestinationUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * Parameter order matches the repository call exactly; the location and address values must
     * stay aligned if either signature changes.
     */
    operator fun invoke(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): Result<*> {
        return transportRepository.confirmChangeDestination(engagementId, bookingServiceType, changingLocation, changedDropOffLocation, changedDropOffAddress, changedDropOffAddressLabel, changedDropOffAddressName)
    }
}
