/*
 * Holds one ride's details as read by Gson, with each SerializedName mapping a server key onto a
 * property; some properties accept an alternate key. The class implements Parcelable. Computed
 * accessors turn raw fields into ready-to-use values: addresses with empty-string fallbacks,
 * coordinates that become null when either axis is zero, a drop-off SearchResult, the driver and
 * the fare to show. getDriverInfo both reads and writes assignedDriverInfo, so its first call can
 * store a Driver built from this ride's own fields. paymentOption must be set before
 * getCustomerFare runs.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.DriverUpModel
import xyz.be.core.data.models.SearchResult
import xyz.be.core.ui.payment.isPaymentMethodEligible
import xyz.be.customer.datastructure.StopPoint
import xyz.be.customer.retrofit.model.BeFar
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils

class RideData : Parcelable {
    @SerializedName("engagement_id")
    var engagementId: String? = null

    @SerializedName("booking_id")
    var bookingId: Long = 0

    @SerializedName("accept_time")
    var acceptTime: String? = null

    @SerializedName("arrived_at")
    val arrivedTime: String? = null

    @SerializedName("applicable_coupon_id")
    var couponId: Long = 0

    @SerializedName("driver_id")
    var driverId: String? = null

    @SerializedName("driver_name")
    var driverName: String? = null

    @SerializedName("driver_image")
    var driverImage: String? = null

    @SerializedName("vehicle_type")
    var vehicleType = 0

    @SerializedName("op_drop_place_id")
    var dropPlaceId: String? = null

    @SerializedName("drop_latitude")
    var dropLatitude = 0.0

    @SerializedName("drop_longitude")
    var dropLongitude = 0.0

    /**
     * Gson fills this from either "drop_location_address" or "drop_address", so both server shapes
     * end up in the same property.
     */
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"])
    var dropAddress: String? = null

    /**
     * These coordinates, not dropLatitude and dropLongitude, are the ones that dropOffLatLng and
     * dropOffSearchResult read.
     */
    @SerializedName("op_drop_latitude")
    var opDropLatitude = 0.0

    @SerializedName("op_drop_longitude")
    var opDropLongitude = 0.0

    @SerializedName("drop_location_address_name")
    var dropName: String? = null

    @SerializedName("accept_latitude")
    var acceptLatitude = 0.0

    @SerializedName("accept_longitude")
    var acceptLongitude = 0.0

    /**
     * The current location arrives as strings, so callers have to parse these before using them as
     * coordinates.
     */
    @SerializedName("current_location_latitude")
    var currentLocationLatitude: String? = null

    @SerializedName("current_location_longitude")
    var currentLocationLongitude: String? = null

    @SerializedName("chat_enabled")
    var chatEnabled = false

    @SerializedName("cancel_trip_available")
    var cancelTripAvailable = false

    @SerializedName("change_destination_available")
    var changeDestinationAvailable = false

    @SerializedName(
        value = "customer_fare",
        alternate = ["to_pay"]
    )
    /**
     * This value is private and only read through getCustomerFare, which may return a paid amount
     * instead of it; it is filled from "customer_fare" or "to_pay".
     */
    private var customerFare = 0.0


    @SerializedName("paid_using_stripe")
    val paidUsingStripe = 0.0

    @SerializedName("paid_using_wallet")
    val paidUsingWallet = 0.0

    @SerializedName("paid_using_corporate")
    var paidUsingCorporate: Double = 0.0

    @SerializedName("debt_money")
    var debtMoney: Double = 0.0

    @SerializedName("driver_trophy_image")
    var driverTrophyImage: String? = null

    @SerializedName("driver_up_url")
    var driverUpUrl: String? = null

    @SerializedName("driver_up_web_title")
    var driverUpWebTitle: String? = null

    @SerializedName("driver_car_no")
    var driverCarNo: String? = null

    @SerializedName("driver_car_image")
    var driverCarImage: String? = null

    @SerializedName("driver_info")
    var assignedDriverInfo: Driver? = null

    @SerializedName("driver_up")
    var driverUpModel: DriverUpModel? = null

    @SerializedName("is_pro_driver")
    val isProDriver = false

    @SerializedName("driver_pro_image_url")
    val driverProImageUrl: String? = null

    @SerializedName("cooperative_name")
    var cooperativeName: String? = null

    /**
     * Gson sets fields by reflection, so this stays uninitialized when the key is absent, and
     * reading it then throws UninitializedPropertyAccessException.
     */
    @SerializedName("preferred_payment_mode")
    lateinit var paymentOption: PaymentOption

    @SerializedName("currency")
    var currency: String? = null

    @SerializedName("emergency_no")
    var emergencyNo: String? = null

    @SerializedName("discount")
    var discountTypes: List<DiscountType>? = null
        get() {
            // A null field yields a new empty list that is never stored, so callers never see
            // null, but adding to the returned list does not change the field.
            if (field == null) {
                return ArrayList()
            }
            return field
        }

    @SerializedName("drop_time")
    var dropTime: String? = null

    @SerializedName("engagement_date")
    var engagementDate: String? = null

    @SerializedName("distance_unit")
    var distanceUnit: String? = null

    @SerializedName("coming_back_time")
    var comingBackTime = 0.0

    @SerializedName("actual_waiting_time")
    var actualWaitingTime = 0

    @SerializedName("befar")
    var beFar: BeFar? = null


    @SerializedName("eta")
    var eta = 0

    @SerializedName("distance")
    var distance = 0.0

    @SerializedName("allow_change_destination")
    var allowChangeDestination = false

    @SerializedName("actual_duration")
    var actualDuration = 0.0

    @SerializedName("drop_datetime")
    var dropDatetime: String? = null

    @SerializedName("booking_service_type")
    var bookingEnums: BeBookingEnums? = null

    @SerializedName("dropoff_geofence_id")
    var dropoffGeofenceId: Long? = null

    @SerializedName("driver_in_perfect_ride")
    var driverInPerfectRide = false

    @SerializedName("show_achievement")
    val isShowAchievement: Boolean = false

    @SerializedName("addn_component")
    val addComponent: AddComponent? = null

    @SerializedName("can_change_pickup_location")
    var canChangePickupLocation: Boolean = false


    @SerializedName("app_request_ride_timeout")
    var appRequestRideTimeOut: Long? = null

    @SerializedName("enable_transport_contract")
    val enableTransportContract: Boolean? = null

    @SerializedName("enable_daily_commute")
    var enableDailyCommute: Boolean? = null


    @SerializedName("allow_attach_invoice_intrip")
    var allowAttachInvoiceIntrip: Boolean? = null

    @SerializedName("allow_rating_intrip")
    val allowRatingInTrip: Boolean? = null


    @SerializedName("embedded_banner_url")
    val embeddedBannerUrl: String? = null


    @SerializedName("discount_items")
    val discountItems: List<DiscountItem>? = null

    @SerializedName("charged_be_points_display")
    val chargeBeOne: ChargeBeOne? = null



    // Builds the driver from this ride's own fields when none was sent, then fills in the ride-specific details.
    fun getDriverInfo(): Driver? {
        // When the ride has a non-empty driver id but no driver object, the whole ride is
        // serialized and read back as a Driver. Any Driver property whose JSON name matches a key
        // of this ride is filled that way, and then the user id is set from driverId.
        if (!Utils.isEmpty(
                driverId
            )
        ) {
            if (assignedDriverInfo == null) {
                val json = GsonUtils.toJson(this)
                // The result is kept in assignedDriverInfo, so later calls skip the conversion and
                // reuse the same object.
                assignedDriverInfo = GsonUtils.fromJson(json, Driver::class.java)
                if (assignedDriverInfo != null) {
                    assignedDriverInfo?.setUserId(
                        driverId
                    )
                }
            }
        }
        // This block runs on every call, even when driver_info came from the server. Vehicle type,
        // the pro flag and the achievement flag are always overwritten, while the pro image URL
        // and cooperative name are applied only when they are non-empty.
        if (assignedDriverInfo != null) {
            assignedDriverInfo?.setVehicleType(
                vehicleType
            )
            if (driverUpModel != null) {
                assignedDriverInfo?.setDriverUpModel(
                    driverUpModel!!
                )
            }
            assignedDriverInfo?.setProDriver(
                isProDriver
            )
            if (!Utils.isEmpty(
                    driverProImageUrl
                )
            ) {
                assignedDriverInfo?.setDriverProImageUrl(
                    driverProImageUrl
                )
            }
            if (!Utils.isEmpty(
                    cooperativeName
                )
            ) {
                assignedDriverInfo?.setCooperativeName(
                    cooperativeName
                )
            }

            assignedDriverInfo?.setShowAchievement(
                isShowAchievement
            )

        }
        return assignedDriverInfo
    }

    val dropOffAddress: BeAddress
        get() = BeAddress(dropName ?: "", dropAddress ?: "")
    val pickUpAddress: BeAddress
        get() = BeAddress(pickupName ?: "", pickupAddress ?: "")
    /**
     * A coordinate of 0.0 on either axis counts as missing, since Gson leaves 0.0 when the key is
     * absent. For example, 0.0 with 36.8 gives null, and neither value reaches LatLng.
     */
    val dropOffLatLng: LatLng?
        get() = if (opDropLatitude == 0.0 || opDropLongitude == 0.0) null else LatLng(
            opDropLatitude,
            opDropLongitude
        )
    val pickUpLatLng: LatLng?
        get() = if (pickupLatitude == 0.0 || pickupLongitude == 0.0) null else LatLng(
            pickupLatitude,
            pickupLongitude
        )
    val dropOffSearchResult: SearchResult?
        get() = if (dropName == null || dropAddress == null) null else {

            SearchResult().apply {
                name = dropName!!
                address = dropAddress!!
                latitude = opDropLatitude
                longitude = opDropLongitude
            }
        }

    // Prefers the amount actually paid through the chosen payment method over the quoted fare.
    fun getCustomerFare(): Double {
        // The checks run in order: card, then corporate, then any wallet-eligible method, and the
        // quoted fare comes last. For example, with PAY_BY_CARD, paidUsingStripe at 0 and
        // paidUsingWallet at 12.5, the card check fails. The result is then 12.5 if
        // isPaymentMethodEligible accepts the card ordinal, and customerFare otherwise.
        if (paymentOption == PaymentOption.PAY_BY_CARD && paidUsingStripe > 0) {
            return paidUsingStripe
        }
        // A corporate payment of 0 falls through to the wallet check rather than returning 0.
        if (paymentOption == PaymentOption.CORPORATE && paidUsingCorporate > 0) {
            return paidUsingCorporate
        }
        if (isPaymentMethodEligible(paymentOption.ordinal) && paidUsingWallet > 0) {
            return paidUsingWallet
        }
        return customerFare
    }

    fun getStopPoint(): List<StopPoint> {
        // A null stopPoints gives a new empty list, so callers can iterate without a null check.
        return stopPoints ?: ArrayList()
    }


}
