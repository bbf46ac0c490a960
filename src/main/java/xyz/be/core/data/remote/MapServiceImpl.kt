/*
 * Routes direction requests to one of two Retrofit clients by purpose. DRAW goes to
 * beMapApiService, and every other purpose goes to ApiServices.
 */
package xyz.be.core.data.remote

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.Deferred
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.PurposeDirection

@StabilityInferred(parameters = 1)
class MapServiceImpl(
    private val mapService: beMapApiService,
    private val apiService: ApiServices
) : IMapService {

    /**
     * The two clients return different Deferred types, hence Deferred<*>. Callers must check the
     * type of the awaited value themselves.
     */
    override fun fetchDirection(requestBody: DirectionRequestBody,purpose: PurposeDirection): Deferred<*> {
        return when (purpose) {
            PurposeDirection.DRAW -> { mapService.getDirection(requestBody) }
            else -> { apiService.getDirection(requestBody) } }
    }
}
