/*
 * Fetches statuses for a list of session ids from the repository in a single call.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class GetUnpaidTripsUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(sessionIds: List<String>) = transportRepository.getSessionStatuses(sessionIds)
}
