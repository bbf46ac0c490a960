/*
 * Carries a fare response for redispatching, with status code, flag, messages, priced vehicles and
 * the vehicles already dispatched, mapped by Gson keys.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.home.models.Region

data class BounceMultipleDispatchFareModel(
    @SerializedName("code")
    val code: Long,
    @SerializedName("flag")
    val flag: Long,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("prices")
    val bounceVehicles: List<Region> = emptyList(),
    @SerializedName("dispatched_vehicle_list")
    val dispatchedVehicleList: List<DispatchedVehicle> = emptyList(),
    @SerializedName("select_all_text")
    val selectAllText: String? = null,
    @SerializedName("notice_message")
    val noticeMessage: String? = null,
)
