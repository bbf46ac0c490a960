/*
 * Looks up driver information in the repository by driver id and returns the result directly.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository

class RejectBeNowUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(driverId: String) = transportRepository.getDriverInfo(driverId)
}
