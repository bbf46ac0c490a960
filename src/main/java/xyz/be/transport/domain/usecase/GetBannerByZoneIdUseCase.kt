/*
 * Looks up a zone's banner by passing zoneId to TransportRepository.getBannerByZoneId and
 * returning its Result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class GetBannerByZoneIdUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(zoneId: String): Result<*> {
        return transportRepository.getBannerByZoneId(zoneId)
    }
}
