/*
 * Routes direction requests to one of two Retrofit clients by purpose. DRAW goes to
 * beMapApiService, and every other purpose goes to ApiServices.
 */
package xyz.be.core.data.remote

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.Deferred
import retrofit2.Response
import xyz.be.model.direction.DirectionResponse2
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.PurposeDirection

@StabilityInferred(parameters = 1)
class MapServiceImpl(
    private val mapService: beMapApiService,
    private val apiService: ApiServices
) : IMapService {

    /**
     * DRAW goes to the map service, every other purpose to the customer API; both answer with the
     * same direction response.
     */
    override fun fetchDirection(requestBody: DirectionRequestBody,purpose: PurposeDirection): Deferred<Response<DirectionResponse2>> {
        return when (purpose) {
            PurposeDirection.DRAW -> { mapService.getDirection(requestBody) }
            else -> { apiService.getDirection(requestBody) } }
    }
}
