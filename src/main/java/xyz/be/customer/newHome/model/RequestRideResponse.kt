/*
 * Holds the server's reply to a ride request as Gson parses it. This covers booking and session
 * identifiers, status text, pool-trip details, fare and payment references, and fixed-route data;
 * several fields are var so later code can overwrite them.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.FixedRouteData

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and missing keys
 * keep their defaults. For example, bookingId stays 0 and fare stays -1 unless the JSON sends
 * null. The title field also reads the message_title key, and the unannotated rideData field is
 * read from the key rideData.
 */
data class RequestRideResponse(
    @SerializedName("flag")
    var flag: Int? = null,
    @SerializedName("log")
    var log: String? = null,
    @SerializedName("session_id")
    var sessionId: String? = null,
    @SerializedName("booking_id")
    var bookingId: Long = 0,
    var rideData: RideData? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("html")
    var html: String? = null,
    @SerializedName("deeplink_info")
    val deeplinkInfo: DeepLinkInfo? = null,
    @SerializedName("title", alternate = ["message_title"])
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("waiting_payment_text")
    val waitingPaymentText: String? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("app_request_ride_timeout")
    val appRequestTimeout: Int? = null,
    @SerializedName("pool_trip_note")
    val poolTripNote: String? = null,
    @SerializedName("pool_trip_status")
    val poolTripStatus: String? = null,
    @SerializedName("is_pool_trip")
    val isPoolTrip: Boolean?=null,
    @SerializedName("waiting_message")
    val waitingMessage: String? = null,
    @SerializedName("fare")
    var fare: Long? = -1,
    @SerializedName("original_fare")
    var originalFare: Long? = -1,
    @SerializedName("payment_service_code")
    var paymentServiceCode: String? = null,
    @SerializedName("payment_transaction_id")
    var paymentTransactionId: String? = null,
    @SerializedName("fixed_route_data")
    val fixedRouteData : FixedRouteData?=null,
    @SerializedName("payment_order_id")
    var paymentOrderId: String? = null,
)
