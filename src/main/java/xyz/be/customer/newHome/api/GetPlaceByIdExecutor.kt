/*
 * Resolves a place id into a SearchResult with coordinates for a GetPlaceByIdListener, showing a
 * loading indicator and never retrying on network failure. setPlaceParams replaces all four query
 * fields and calls execute. createRequest packs them with the operator id and token into a
 * PlaceByIdBody, parseResponse builds the SearchResult, and deliverResult hands it to
 * onPlaceLoaded. Until setPlaceParams runs, the fields hold an empty id, an empty session id and
 * index -1.
 */
package xyz.be.customer.newHome.api

import retrofit.client.Response
import xyz.be.core.data.models.SearchResult
import xyz.be.core.user.UserManager
import xyz.be.core.util.Provider
import xyz.be.customer.home.models.PlaceByIdBody
import xyz.be.customer.home.models.PlaceDetailsResponse
import xyz.be.customer.home.models.Target
import xyz.be.customer.newHome.base.ApiExecutor
import xyz.be.customer.newHome.interfaces.GetPlaceByIdListener
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.utils.gson.GsonUtils

/**
 * Fetches place details for a specific place ID
 * Behavior:
 * - No retry attempts
 * - Shows loading indicator
 * - Query parameters set through setPlaceParams()
 */
class GetPlaceByIdExecutor(private val userManager: UserManager)
    : ApiExecutor<SearchResult, GetPlaceByIdListener>() {

    /**
     * Parameters for place lookup
     * Required: placeId
     * Optional: target, sessionSearchId, sessionSearchInputIndex
     */
    private var target: Target? = null
    private var placeId: String = ""
    private var sessionSearchId: String = ""
    private var sessionSearchInputIndex: Int = -1

    override fun isShowLoading(): Boolean = true

    override fun isNetworkRetryable(): Boolean = false

    /**
     * Builds place by ID request with region context
     * Includes current operator ID from AppData
     */
    override fun createRequest(): Response {
        val region = AppData.findSelectedRegion()
        // With no selected region, the operator id falls back to "0", the same rule
        // GetAddressExecutor uses.
        val operatorId = if (region != null) region.operatorId.toString() else "0"
        val request = PlaceByIdBody(
            placeId, operatorId, userManager.token.orEmpty(),
            target, sessionSearchId, sessionSearchInputIndex, 0
        )
        val mapService = RestClient.getMapService()!!
        return mapService.getPlaceById(request)
    }

    /**
     * Updates query parameters and triggers new request
     */
    fun setPlaceParams(
        placeId: String,
        target: Target?,
        sessionSearchId: String,
        sessionSearchInputIndex: Int
    ) {
        // Every argument overwrites its field, including a null target, so nothing carries over
        // from the previous lookup.
        this.placeId = placeId
        this.target = target
        this.sessionSearchId = sessionSearchId
        this.sessionSearchInputIndex = sessionSearchInputIndex
        execute()
    }

    override fun deliverResult(result: SearchResult) {
        listener?.onPlaceLoaded(result)
    }

    /**
     * Transforms place details response to SearchResult
     * Returns null if response or geometry data is invalid
     */
    override fun parseResponse(response: Response): SearchResult? {
        val placeDetailsResponse = (GsonUtils.fromResponse(response, PlaceDetailsResponse::class.java) as PlaceDetailsResponse?)
        val placeResult =
            placeDetailsResponse?.result?.takeIf { it.geometry?.location != null } ?: return null
        val searchResult = SearchResult()
        // The place id comes from this executor's field, not from the response, so it always
        // matches the id that was requested.
        searchResult.setPlaceId(placeId)
        searchResult.setName(placeResult.name)
        searchResult.setAddress(placeResult.formattedAddress)
        searchResult.setLatitude(placeResult.geometry?.location?.lat ?: 0.0)
        searchResult.setLongitude(placeResult.geometry?.location?.lng ?: 0.0)
        searchResult.setSourceStr(placeDetailsResponse?.source)
        searchResult.setProvider(Provider.PLACE_DETAIL)
        // Vehicle ids are copied only when the response has them. Otherwise the SearchResult keeps
        // its own default.
        placeResult.vehicleIds?.let { searchResult.setVehicleIds(it) }
        return searchResult
    }
}
