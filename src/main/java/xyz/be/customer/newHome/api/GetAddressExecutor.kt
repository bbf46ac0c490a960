/*
 * Reverse-geocodes a coordinate into a SearchResult for a GetAddressListener, with no network
 * retry and with the loading dialog set by the constructor flag. setAddressParams stores the
 * coordinate and lookup context, then calls execute. createRequest turns that state into
 * map-service query parameters, parseResponse keeps the first geocode hit, and deliverResult
 * passes it to onAddressFound. Fields keep their last values between calls, so a later
 * setAddressParams with a null coordinate reuses the previous one.
 */
package xyz.be.customer.newHome.api

import com.google.android.gms.maps.model.LatLng
import retrofit.client.Response
import xyz.be.core.data.models.SearchResult
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.core.util.Provider
import xyz.be.customer.MyApplication
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.home.models.GeoCodeResponse
import xyz.be.customer.home.models.Target
import xyz.be.customer.home.models.UseCase
import xyz.be.customer.newHome.base.ApiExecutor
import xyz.be.customer.newHome.interfaces.GetAddressListener
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.utils.gson.GsonUtils

/**
 * Fetches address details for given coordinates
 * Behavior:
 * - No retry attempts
 * - Optional loading dialog
 */
class GetAddressExecutor(
    private val isShowDialog: Boolean,
    private val userManager: UserManager
) : ApiExecutor<SearchResult, GetAddressListener>() {

    /**
     * Coordinates and target context for address lookup
     * Set through setAddressParams()
     */
    private lateinit var latLng: LatLng
    /**
     * These start null and are sent as PICK_UP and HOME_SCREEN by createRequest when still null.
     * Until setAddressParams runs, isUserDrag and isApplyNewAPIVersion are sent as false and
     * screenName as an empty string.
     */
    private var target: Target? = null
    private var useCase: UseCase? = null
    private var isUserDrag: Boolean = false
    private var isApplyNewAPIVersion: Boolean = false
    private var screenName: String = ""

    override fun isShowLoading(): Boolean {
        return isShowDialog
    }

    override fun isNetworkRetryable(): Boolean = false

    /**
     * Builds geocode request with fallback to the current device location
     * Uses default target and use case if not set
     */
    override fun createRequest(): Response {
        // With no stored coordinate, the lookup uses MyLocation's current location, or 0.0,0.0
        // when that is also unavailable. The chosen value is written to the field, so later
        // requests reuse it even if the device moves.
        if (!::latLng.isInitialized) {
            val location = MyLocation.getLocation()
            latLng = if (location != null) location else LatLng(0.0, 0.0)
        }
        val region = AppData.findSelectedRegion()
        // The operator id is sent as a string, and it is "0" when no region is selected.
        val operatorId = if (region != null) region.operatorId.toString() else "0"
        val params = HashMap<String, Any>()
        val clientInfo = HomeUtil.getClientInfoParams()
        params["client_info"] = clientInfo
        params["operator_id"] = operatorId
        params["latitude"] = latLng.latitude
        params["longitude"] = latLng.longitude
        params["access_token"] = userManager.token.orEmpty()
        val targetStr = if (target != null) target.toString() else Target.PICK_UP.toString()
        params["target"] = targetStr
        val locale = LocaleHelper.getLanguage(MyApplication.getInstance())
        params["locale"] = locale
        val useCaseStr = if (useCase != null) useCase.toString() else UseCase.HOME_SCREEN.toString()
        params["use_case"] = useCaseStr
        params["is_user_drag"] = isUserDrag
        params["screen_name"] = screenName
        val mapService = RestClient.getMapService()!!
        // isApplyNewAPIVersion goes to getGeoCode as its own argument, not inside the parameter
        // map.
        return mapService.getGeoCode(params, isApplyNewAPIVersion)
    }

    /**
     * Updates lookup parameters and triggers new request
     */
    fun setAddressParams(
        latLng: LatLng?,
        target: Target?,
        useCase: UseCase?,
        isUserDrag: Boolean,
        isApplyNewAPIVersion: Boolean,
        screenName: String
    ) {
        // A null latLng leaves the field as it was. Target, useCase and the other arguments always
        // overwrite their fields, including with null.
        if (latLng != null) {
            this.latLng = latLng
        }
        this.target = target
        this.useCase = useCase
        this.isUserDrag = isUserDrag
        this.isApplyNewAPIVersion = isApplyNewAPIVersion
        this.screenName = screenName
        execute()
    }

    override fun deliverResult(result: SearchResult) {
        listener?.onAddressFound(result)
    }

    /**
     * Transforms geocode response to SearchResult
     * Uses first result if multiple matches found
     */
    override fun parseResponse(response: Response): SearchResult? {
        val geoCodeResponse = (GsonUtils.fromResponse(response, GeoCodeResponse::class.java) as GeoCodeResponse?)
        if (geoCodeResponse != null) {
            val geoCodeResults = geoCodeResponse.googleGeocodeResponse?.results
            // Only index 0 is read. An unparsable body, a missing results list or an empty one all
            // end in a null return.
            val results = geoCodeResults?.getOrNull(0)
            if (results != null) {
                val searchResult = SearchResult()
                val placeId = results.placeId
                searchResult.setPlaceId(placeId ?: "")
                val formatted_address = results.formatted_address
                // The formatted address fills both name and address, and each becomes an empty
                // string when it is absent.
                searchResult.setName(formatted_address ?: "")
                searchResult.setAddress(results.formatted_address ?: "")
                // Missing geometry gives 0.0 coordinates rather than null, so a hit without a
                // location still returns a SearchResult.
                searchResult.setLatitude(results.geometry?.location?.lat ?: 0.0)
                searchResult.setLongitude(results.geometry?.location?.lng ?: 0.0)
                searchResult.setSourceStr(geoCodeResponse.source)
                searchResult.setProvider(Provider.GEOCODE)
                return searchResult
            }
        }
        return null
    }
}
