/*
 * Submits a list of selected vehicle Int ids for one session through the repository's
 * vehicle-selection call.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class SubmitMultipleBounceUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(sessionId: String, selectedVehicles: List<Int>) = transportRepository.selectVehicles(sessionId, selectedVehicles)
}
