/*
 * Forwards to MapRepository.getDirectionGuide.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.MapRepository
import xyz.be.utils.Result

class GetDirectionGuideUseCase(
    private val mapRepository: MapRepository
) {
    /**
     * Every input except useCase defaults to null, so invoke(useCase) alone sends three nulls to
     * the repository.
     */
    operator fun invoke(useCase: String, latitude: Double? = null, longitude: Double? = null, placeId: String? = null): Result<*> {
        return mapRepository.getDirectionGuide(useCase, latitude, longitude, placeId)
    }
}
