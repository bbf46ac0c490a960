/*
 * Fetches saved and recommended addresses around a pickup point and stores them on the user data
 * for the search screen. startFetch sets the pickup, vehicle types and target, then runs the base
 * executor, which calls createRequest, parseResponse and deliverResult in turn. The listener
 * only gets a signal, and the address lists are read back from userData. execute is overridden so
 * that a run before any pickup has been set does nothing.
 */
package xyz.be.customer.newHome.api

import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import java.util.HashMap
import retrofit.client.Response
import xyz.be.common.AppEnvironment
import xyz.be.core.data.models.SearchResult
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.base.ApiExecutor
import xyz.be.customer.newHome.interfaces.SavedAddressListener
import xyz.be.customer.newHome.model.RecommendAddressResponse
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.utils.gson.GsonUtils

/**
 * API Executor for fetching recommended addresses in search screen.
 */
class FetchSearchRecommendAddressExecutor(
    private val userManager: UserManager
) : ApiExecutor<RecommendAddressResponse, SavedAddressListener>() {

    /**
     * Set only by startFetch; createRequest would throw if it ran before then, which the execute
     * override below prevents.
     */
    private lateinit var pickUpLatLng: LatLng
    private var vehicleTypes: List<String>? = ArrayList()
    private var target: String = ""

    override fun isShowLoading(): Boolean = false

    override fun isNetworkRetryable(): Boolean = false

    override fun createRequest(): Response {
        val params: MutableMap<String, Any?> = HashMap()
        // The token goes in the body here and again as the first argument of
        // fetchSearchRecommendAddress.
        params["access_token"] = userManager.token.orEmpty()
        params["client_id"] = AppEnvironment.autosClientId
        params["client_info"] = HomeUtil.getClientInfoParams()

        // Create pickup_location as Map with latitude/longitude as strings
        val pickupLocationApi: MutableMap<String, Any?> = HashMap()
        // Coordinates are sent as strings, so a latitude of 10.5 goes as "10.5".
        pickupLocationApi["latitude"] = pickUpLatLng.latitude.toString()
        pickupLocationApi["longitude"] = pickUpLatLng.longitude.toString()
        params["pickup_location"] = pickupLocationApi

        // Add target parameter
        params["target"] = target

        // Add vehicle types if available
        if (vehicleTypes != null && !vehicleTypes!!.isEmpty()) {
            // vehicle_types is left out entirely when the list is null or empty.
            params["vehicle_types"] = vehicleTypes
        }
        HomeUtil.putAppEnvironment(params)

        return RestClient.getGeneralService()!!
            .fetchSearchRecommendAddress(
                userManager.token.orEmpty(),
                params
            )
    }

    /**
     * Public method to trigger the API call with the given parameters.
     *
     * @param pickUpLatLng The pickup location coordinates
     * @param vehicleType List of vehicle types
     * @param target Target identifier
     */
    fun startFetch(
        pickUpLatLng: LatLng,
        vehicleType: List<String>?,
        target: String
    ) {
        this.pickUpLatLng = pickUpLatLng
        this.vehicleTypes = vehicleType
        this.target = target
        // Calls super.execute directly and skips the initialized check below, because pickUpLatLng
        // has just been set.
        super.execute()
    }

    /**
     * Handle successful API response.
     */
    override fun deliverResult(result: RecommendAddressResponse) {
        val allAddresses = ArrayList<SearchResult?>()

        // Store all data
        Data.getUserData()?.setUserSavedAddressesInSearch(result.addresses)
        Data.getUserData()?.setRecommendAddressesInSearch(result.recommendAddresses)
        // A null popular flag is stored as false. If userData is null nothing is stored, but the
        // listener is still notified.
        Data.getUserData()?.setIsPopularRecommend(result.isPopularAddress ?: false)

        // Combine saved addresses and recommended addresses
        if (result.addresses != null && result.addresses!!.size > 0) {
            allAddresses.addAll(result.addresses!!)
        }
        if (result.recommendAddresses != null && result.recommendAddresses!!.size > 0) {
            allAddresses.addAll(result.recommendAddresses!!)
        }

        // Update UI
        listener?.onSavedAddressesLoaded()
    }

    /**
     * Parse the HTTP response into RecommendAddressResponse.
     */
    override fun parseResponse(response: Response): RecommendAddressResponse? {
        // Clears vehicleTypes once a response arrives, so a later execute that does not go through
        // startFetch sends no vehicle_types.
        vehicleTypes = null
        return GsonUtils.fromResponse(
            response,
            RecommendAddressResponse::class.java
        ) as RecommendAddressResponse?
    }

    override fun execute() {
        // Before the first startFetch, pickUpLatLng is unset and the call is silently ignored.
        if (this::pickUpLatLng.isInitialized) super.execute()
    }
}
