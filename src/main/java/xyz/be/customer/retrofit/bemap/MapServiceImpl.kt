/*
 * Sends each map call to one of two Retrofit services: place search and details go to
 * beMapApiService, and geocoding goes to GeneralService. No state is kept, and each method passes
 * its arguments straight through and returns the raw Response or callback result.
 */
package xyz.be.customer.retrofit.bemap

import retrofit.Callback
import retrofit.client.Response
import xyz.be.customer.home.models.PlaceByIdBody
import xyz.be.customer.home.models.PlaceDetailsResponse
import xyz.be.customer.home.models.SearchPlaceBody
import xyz.be.customer.retrofit.GeneralService

class MapServiceImpl(
    private val beMapService: beMapApiService,
    private val generalService: GeneralService
) : IMapService {
    override fun searchPlace(
        ignoreCache: Boolean,
        searchPlaceBody: SearchPlaceBody
    ): Response {
        return beMapService.searchPlace(ignoreCache, searchPlaceBody)
    }

    override fun getPlaceById(body: PlaceByIdBody): Response {
        return beMapService.getPlaceById(body)
    }

    /**
     * Returns at once, and the result arrives later through callback.
     */
    override fun placeById(
        body: PlaceByIdBody,
        callback: Callback<PlaceDetailsResponse>
    ) {
        beMapService.placeById(body, callback)
    }

    override fun getGeoCode(params: Map<String, Any>, applyNewAPIVersion: Boolean): Response {
        // true calls getGeoCodeV5 and false calls getGeoCode, both with the same params map.
        return if (applyNewAPIVersion) {
            generalService.getGeoCodeV5(params)
        }else {
            generalService.getGeoCode(params)
        }
    }
}
