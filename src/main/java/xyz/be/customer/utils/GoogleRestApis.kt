/*
 * Sends a geocode request for a coordinate through the app's ApiService and delivers the result to
 * the given Retrofit callback.
 */
package xyz.be.customer.utils

import com.google.android.gms.maps.model.LatLng
import retrofit.Callback
import xyz.be.customer.Data
import xyz.be.customer.home.models.GeoCodeRequestBody
import xyz.be.customer.home.models.GeoCodeResponse
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.ApiService
import xyz.be.customer.retrofit.RestClient

object GoogleRestApis {
    fun fetchGeoCode(
        accessToken: String,
        latLng: LatLng,
        responseCallback: Callback<GeoCodeResponse>
    ) {
        // Without a session, the callback is never invoked.
        if (Data.sessionData == null) return
        // When no region is selected, the operator id is sent as "0".
        val operatorId = AppData.findSelectedRegion()?.let { it.operatorId.toString() } ?: "0"
        val geocodeReq = GeoCodeRequestBody(operatorId, latLng.latitude, latLng.longitude, accessToken)
        val restApi: ApiService = RestClient.getApiService()!!
        restApi.getGeoCode(geocodeReq, responseCallback)
    }
}
