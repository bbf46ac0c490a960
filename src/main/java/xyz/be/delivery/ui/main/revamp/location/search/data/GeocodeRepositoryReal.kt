/*
 * Reverse-geocodes the current position by calling geoCodeV5 with an empty query and the
 * location's coordinates. The target's value is passed as public_id. Unless both the target and
 * the location are in their Search state, no call is made and the result is Empty. A success
 * response is mapped to an entity and returned together with the coordinates that were queried.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.GeocodeState
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.v1.location.search.toGeocodeEntity
import xyz.be.utils.Result

class GeocodeRepositoryReal(
    private val generalRepository: BeGeneralRepository
) : GeocodeRepository {
    override fun geocode(
        targetSearch: DefaultTargetSearch,
        locationSearch: DefaultLocationSearch,
        useCase: String
    ): GeocodeState {
        // Checked in order: a target that is not Search wins over the location state, and both
        // cases return Empty.
        return if (targetSearch !is DefaultTargetSearch.Search) {
            GeocodeState.Empty
        } else if (locationSearch !is DefaultLocationSearch.Search) {
            GeocodeState.Empty
        } else {
            // These coordinates are captured before the call so that the same values go into both
            // the request and the Success state.
            val currentLat = locationSearch.data.latitude
            val currentLng = locationSearch.data.longitude
            when (
                val geocode =
                    generalRepository.geoCodeV5(
                        operatorId = "",
                        latitude = currentLat,
                        longitude = currentLng,
                        target = targetSearch.data.value,
                        useCase = useCase,
                        isUserDrag = false
                    )
            ) {
                is Result.Error ->
                    GeocodeState.Error(geocode.throwable.message ?: "Unknown error")

                is Result.Success<*> ->
                    GeocodeState.Success(
                        (geocode.data as GeocodeResponse).toGeocodeEntity(),
                        currentLat,
                        currentLng
                    )

                else -> GeocodeState.Empty
            }
        }
    }
}
