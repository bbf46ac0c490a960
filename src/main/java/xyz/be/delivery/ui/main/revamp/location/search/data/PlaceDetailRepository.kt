/*
 * Resolves a place id to a coordinate pair through selectPlace. The target's value is sent as the
 * client code, and the query and session token are empty with origin 0. It returns null whenever
 * the target is not Search, the call errors, or the response has no result.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toLatLngPair
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class PlaceDetailRepository(
    private val generalRepository: BeGeneralRepository
) : DefaultPlaceDetailRepository {
    override fun findPlaceDetail(
        placeId: String,
        target: DefaultTargetSearch
    ): Pair<Double, Double>? {
        if (target is DefaultTargetSearch.Loading) return null
        // Any target other than Search, including Loading, returns null without a network call.
        if (target !is DefaultTargetSearch.Search) return null
        return when (
            val result =
                generalRepository.selectPlace(
                    operatorId = "",
                    placeId = placeId,
                    sessionSearchId = "",
                    sessionSearchInputIndex = 0,
                    target = target.data.value
                )
        ) {
            is Result.Error -> null
            is Result.Success ->
                (result.data as PlaceDetailResponse).result?.toLatLngPair()
        }
    }
}
