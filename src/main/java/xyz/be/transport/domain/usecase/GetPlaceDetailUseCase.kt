/*
 * Forwards the operator, place and search-session ids, the input index and the target unchanged to
 * the map repository's place-detail lookup.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.MapRepository

class GetPlaceDetailUseCase(
    private val mapRepository: MapRepository
) {
    operator fun invoke(operatorId: String, placeId: String, sessionSearchId: String, sessionSearchInputIndex: Int, target: String) = mapRepository.getPlaceDetail(operatorId, placeId, sessionSearchId, sessionSearchInputIndex, target)
}
