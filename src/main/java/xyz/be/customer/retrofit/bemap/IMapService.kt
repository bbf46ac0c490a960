/*
 * Declares the map calls the customer app makes: place autocomplete, place details fetched either
 * blocking or through a callback, and geocoding.
 */
package xyz.be.customer.retrofit.bemap

import androidx.annotation.Keep
import retrofit.Callback
import retrofit.client.Response
import xyz.be.customer.home.models.PlaceByIdBody
import xyz.be.customer.home.models.PlaceDetailsResponse
import xyz.be.customer.home.models.SearchPlaceBody

@Keep
interface IMapService {
    fun searchPlace(
        ignoreCache: Boolean,
        searchPlaceBody: SearchPlaceBody
    ): Response

    fun getPlaceById(body: PlaceByIdBody): Response
    fun placeById(body: PlaceByIdBody, callback: Callback<PlaceDetailsResponse>)

    /**
     * The flag selects which geocode endpoint version receives params.
     */
    fun getGeoCode(params: Map<String, Any>, applyNewAPIVersion: Boolean): Response
}
