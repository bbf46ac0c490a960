/*
 * Moshi serializes this data class into the JSON body of a fare request: the city, insurance flag,
 * pick-up and drop-off locations, payment mode and client info, plus optional promo or coupon ids
 * and scheduling fields. The constructor passes a separate BaseRequest instance to the superclass,
 * but that instance is never written to JSON.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest
import kotlin.jvm.Transient

/**
 * The generated adapter skips transient properties, so baseRequest needs its default value for
 * decoding. Any field left unset is still sent with its default, such as a pickup time in seconds
 * of 0 or an empty recurring-days list.
 */
@JsonClass(generateAdapter = true)
data class FareRequest(
    // Passed to the superclass only; not serialized
    @Transient val baseRequest: BaseRequest = BaseRequest(),
    @Json(name = "city") val city: Int,
    @Json(name = "is_applied_insurance") val isAppliedInsurance: Boolean,
    @Json(name = "pick_up") val pickUpLocation: Location,
    @Json(name = "drop_off") val dropOffLocation: Location,
    @Json(name = "preferred_payment_mode") val paymentMode: Int,
    @Json(name = "client_info") val clientInfo: ClientInfo,
    @Json(name = "promo_id") val promoId: String? = null,
    @Json(name = "coupon_id") val couponId: String? = null,
    @Json(name = "promote_component_selected") val promoteComponentSelected: Boolean = false,
    @Json(name = "end_date") val endDate: String? = null,
    @Json(name = "start_date") val startDate: String? = null,
    @Json(name = "pickup_time") val pickUpTime: String? = null,
    @Json(name = "pickup_time_in_seconds") val pickupTimeInSeconds: Long = 0,
    @Json(name = "recurring_days") val recurringDays: List<Int> = listOf(),
    @Json(name = "best_coupon_disabled") val bestCouponDisabled: Boolean?
) : BaseRequest(baseRequest)
