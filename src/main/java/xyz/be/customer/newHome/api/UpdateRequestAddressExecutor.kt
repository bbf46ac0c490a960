/*
 * Sends a new address for an existing engagement to the general service and reports the server's
 * BaseModel reply to an UpdateRequestAddressListener, with no loading indicator or network retry.
 * setRequestAddressParams overwrites all six fields and calls execute, which proceeds only when
 * the engagement id is non-empty. createRequest flattens the fields into a parameter map. Both the
 * success path (parseResponse, then deliverResult) and the error path (handleErrorResponse) end in
 * onRequestAddressUpdated, so the listener gets the server model either way.
 */
package xyz.be.customer.newHome.api

import android.text.TextUtils
import retrofit.client.Response
import xyz.be.core.user.UserManager
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.base.ApiExecutor
import xyz.be.customer.newHome.interfaces.UpdateRequestAddressListener
import xyz.be.customer.newHome.model.BaseModel
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.utils.gson.GsonUtils

/**
 * Updates address for an existing ride request
 * Behavior:
 * - Requires setRequestAddressParams() with engagement data
 * - No retry attempts
 * - No loading indicator
 */
class UpdateRequestAddressExecutor(private val userManager: UserManager) :
    ApiExecutor<BaseModel, UpdateRequestAddressListener>() {

    /**
     * Address update parameters
     * Required: engagementId
     * Optional: label, name, address, coordinates
     */
    private var engagementId: String? = null
    private var newRequestAddressLabel: String? = null
    private var newRequestAddressName: String? = null
    private var newRequestAddress: String? = null
    private var newRequestLat: Double? = null
    private var newRequestLong: Double? = null

    override fun isShowLoading(): Boolean = false

    override fun isNetworkRetryable(): Boolean = false

    /**
     * Parses the error response as an update response and passes it to the listener
     */
    override fun handleErrorResponse(
        response: Response,
        isShowDialog: Boolean,
        errorTryAgain: String
    ) {
        // The error body is parsed as the same BaseModel. If it cannot be parsed, the listener
        // hears nothing, and isShowDialog and errorTryAgain are not used here.
        val responseModel = (GsonUtils.fromResponse(response, BaseModel::class.java) as BaseModel?)
        if (responseModel != null) {
            listener?.onRequestAddressUpdated(responseModel)
        }
    }

    /**
     * Builds update request with null-safe fallbacks
     * Missing texts are sent empty, missing coordinates as 0
     */
    override fun createRequest(): Response {
        val params = HashMap<String, Any>()
        params["access_token"] = userManager.token.orEmpty()
        params["engagement_id"] = engagementId ?: ""
        params["new_request_address_label"] =
            newRequestAddressLabel ?: ""
        params["new_request_address_name"] =
            newRequestAddressName ?: ""
        params["new_request_address"] = newRequestAddress ?: ""
        params["new_request_latitude"] = newRequestLat ?: 0
        params["new_request_longitude"] = newRequestLong ?: 0
        val clientInfo = HomeUtil.getClientInfoParams()
        // client_info comes from the same HomeUtil helper that GetAddressExecutor uses.
        params["client_info"] = clientInfo
        val generalService = RestClient.getGeneralService()!!
        return generalService.updateRequestAddress(params)
    }

    /**
     * Updates address parameters and triggers request
     */
    fun setRequestAddressParams(
        engagementId: String?,
        newRequestAddressLabel: String?,
        newRequestAddressName: String?,
        newRequestAddress: String?,
        newRequestLat: Double?,
        newRequestLong: Double?
    ) {
        // All six fields are replaced together, so a null argument clears any earlier value
        // instead of keeping it.
        this.engagementId = engagementId
        this.newRequestAddressLabel = newRequestAddressLabel
        this.newRequestAddressName = newRequestAddressName
        this.newRequestAddress = newRequestAddress
        this.newRequestLat = newRequestLat
        this.newRequestLong = newRequestLong
        execute()
    }

    override fun deliverResult(result: BaseModel) {
        listener?.onRequestAddressUpdated(result)
    }

    override fun parseResponse(response: Response): BaseModel? {
        return (GsonUtils.fromResponse(response, BaseModel::class.java) as BaseModel?)
    }

    /**
     * Prevents request without engagementId
     */
    override fun execute() {
        // TextUtils.isEmpty treats both null and an empty string as empty. A call to
        // setRequestAddressParams without an engagement id stores the values but skips the
        // request, and a later call with an id sends them.
        if (!TextUtils.isEmpty(engagementId)) {
            super.execute()
        }
    }
}
