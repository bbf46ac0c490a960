/*
 * Forwards reverse-geocode inputs to MapRepository.getGeocode.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.MapRepository
import xyz.be.utils.Result

class GetGeocodeUseCase(
    private val mapRepository: MapRepository
) {
    /**
     * All seven arguments pass through in order; the two Double coordinates are adjacent, so
     * latitude must come before longitude.
     */
    operator fun invoke(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): Result<*> {
        return mapRepository.getGeocode(operatorId, latitude, longitude, target, useCase, isUserDrag, screenName)
    }
}
