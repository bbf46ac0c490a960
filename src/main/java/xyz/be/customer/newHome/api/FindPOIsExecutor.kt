/*
 * Loads points of interest near a coordinate for a FindPOIsListener, with no loading indicator,
 * error dialog or network retry. Callers pass coordinates through setRequestLatLng, which stores
 * them and calls execute, and the execute override proceeds only once coordinates exist.
 * createRequest sends the token and coordinates, parseResponse turns the reply into a list, and
 * deliverResult passes that list to showPOIs.
 */
package xyz.be.customer.newHome.api

import com.google.android.gms.maps.model.LatLng
import retrofit.client.Response
import xyz.be.core.user.UserManager
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.base.ApiExecutor
import xyz.be.customer.newHome.interfaces.FindPOIsListener
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.retrofit.model.POIsResponse
import xyz.be.customer.utils.gson.GsonUtils

/**
 * Fetches POI list for given coordinates
 * Behavior:
 * - Requires setRequestLatLng() before execution
 * - No loading indicator
 * - No error dialog
 */
class FindPOIsExecutor(private val userManager: UserManager)
    : ApiExecutor<List<xyz.be.core.data.models.PointOfInterest>, FindPOIsListener>() {

    /**
     * Coordinates for POI search, set by setRequestLatLng
     */
    private lateinit var requestLatLng: LatLng

    override fun isShowLoading(): Boolean = false

    override fun shouldShowErrorDialog(): Boolean = false

    override fun isNetworkRetryable(): Boolean = false

    /**
     * Builds POI request with coordinates and authentication
     * Throws if no coordinates were set
     */
    override fun createRequest(): Response {
        val params = HashMap<String, Any>()
        params["access_token"] = userManager.token.orEmpty()
        val latLng = requestLatLng
        params["latitude"] = latLng.latitude
        params["longitude"] = latLng.longitude
        HomeUtil.putAppEnvironmentCopy(params)
        val apiService = RestClient.getApiService()!!
        return apiService.fetchPOIs(params)
    }

    /**
     * Stores new coordinates (if given) and triggers POI fetch
     */
    fun setRequestLatLng(requestLatLng: LatLng?) {
        // A null argument keeps the previous coordinates, so setRequestLatLng(null) fetches again
        // for the last position. On the very first call it fetches nothing, because execute finds
        // the field unset.
        if (requestLatLng != null) {
            this.requestLatLng = requestLatLng
        }
        execute()
    }

    override fun deliverResult(pois: List<xyz.be.core.data.models.PointOfInterest>) {
        listener?.showPOIs(pois)
    }

    override fun parseResponse(response: Response): List<xyz.be.core.data.models.PointOfInterest> {
        // Always returns a list, never null. An unparsable body, a missing data list or an empty
        // one all yield an empty list rather than an error.
        val resultPois = ArrayList<xyz.be.core.data.models.PointOfInterest>()
        val poisResponse = (GsonUtils.fromResponse(response, POIsResponse::class.java) as POIsResponse?)
        if (poisResponse != null) {
            val pois = poisResponse.data
            if (pois != null && pois.size > 0) {
                resultPois.addAll(pois)
            }
        }
        return resultPois
    }

    override fun execute() {
        // Skips the request entirely until coordinates have been stored at least once, so
        // createRequest is not reached through this path with an unset lateinit field. After that,
        // every call goes through.
        if (::requestLatLng.isInitialized) {
            super.execute()
        }
    }
}
