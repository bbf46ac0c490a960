/*
 * Holds one ride as the app receives it in JSON, parsed by Gson using the serialized names.
 * Several fields accept alternate keys, so payloads that name the pickup point, addresses, fare,
 * rating or marker icon differently all fill the same property. The class is Parcelable, so a ride
 * can be put into a Bundle or Intent. The properties are public except customerFare, which is read
 * through getCustomerFare. The logic resolves the trip's booking type from the ride's own fields,
 * looks up a customer fare factor in the region list held by Data (matched on the assigned
 * driver's vehicle type), builds the driver, addresses and fare lines to show, and makes deep
 * copies through a Parcel.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.SearchResult
import xyz.be.core.ui.payment.isPaymentMethodEligible
import xyz.be.customer.R
import xyz.be.customer.utils.gson.GsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.DriverUpModel
import xyz.be.core.data.models.FixedRouteData
import xyz.be.core.data.models.Images
import xyz.be.core.data.models.Rider
import xyz.be.core.data.models.VehicleInfo
import xyz.be.customer.Data
import xyz.be.customer.datastructure.FindNewDriver
import xyz.be.customer.datastructure.Insurance
import xyz.be.customer.datastructure.RoutePoint
import xyz.be.customer.datastructure.StopPoint
import xyz.be.customer.datastructure.VehicleUpgrade
import xyz.be.customer.retrofit.model.BeFar
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.models.TripFare
import xyz.be.model.type.EngagementStatus

/**
 * Every constructor parameter has a default, so on the JVM Kotlin also generates a no-argument
 * constructor; Gson can use it, and keys missing from the payload keep these defaults. Parcelize
 * writes every constructor property to the parcel, so any property added here must be of a type
 * Parcelize can write. Because the properties are vars inside a data class, changing one after the
 * object is built also changes its equals and hashCode results.
 */
@Parcelize
data class RideData(
    @SerializedName("engagement_id") var engagementId: String? = null,
    @SerializedName("session_id") var sessionId: String? = null,
    @SerializedName("accept_time") var acceptTime: String? = null,
    @SerializedName("ride_time") var rideTime: Double = 0.0,
    @SerializedName("distance") var distance: Double = 0.0,
    @SerializedName("eta") var eta: Int = 0,
    @SerializedName("arrived_at") val arrivedTime: String? = null,
    @SerializedName("eta_unixtimestamp") val etaTimestamp: Long? = null,
    @SerializedName("applicable_promo_id") var promoId: Long = 0,
    @SerializedName("applicable_coupon_id") var couponId: Long = 0,
    @SerializedName("applicable_promo_coupon_title") var promoCouponTitle: String? = null,
    @SerializedName("driver_id") var driverId: String? = null,
    @SerializedName("driver_name") var driverName: String? = null,
    @SerializedName("driver_image") var driverImage: String? = null,
    @SerializedName("status") var status: EngagementStatus = EngagementStatus.UNKNOWN__,
    @SerializedName("vehicle_type") var vehicleType: Int = 0,
    @SerializedName("vehicle_name") var vehicleName: String = "",
    @SerializedName("pick_up_place_id") var pickupPlaceId: String? = null,
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"]) var pickupLatitude: Double = 0.0,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"]) var pickupLongitude: Double = 0.0,
    @SerializedName(value = "pickup_location_address", alternate = ["pickup_address"]) var pickupAddress: String? = null,
    @SerializedName("pickup_location_address_name") var pickupName: String? = null,
    @SerializedName("op_drop_place_id") var dropPlaceId: String? = null,
    @SerializedName("drop_latitude") var dropLatitude: Double = 0.0,
    @SerializedName("drop_longitude") var dropLongitude: Double = 0.0,
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"]) var dropAddress: String? = null,
    @SerializedName("op_drop_latitude") var opDropLatitude: Double = 0.0,
    @SerializedName("op_drop_longitude") var opDropLongitude: Double = 0.0,
    @SerializedName("drop_location_address_name") var dropName: String? = null,
    @SerializedName("accept_latitude") var acceptLatitude: Double = 0.0,
    @SerializedName("accept_longitude") var acceptLongitude: Double = 0.0,
    @SerializedName("request_latitude") var requestLatitude: Double = 0.0,
    @SerializedName("request_longitude") var requestLongitude: Double = 0.0,
    @SerializedName("current_location_latitude") var currentLocationLatitude: String? = null,
    @SerializedName("current_location_longitude") var currentLocationLongitude: String? = null,
    @SerializedName("request_e_invoiced") var requestEInvoiced: Int = 0,
    @SerializedName("start_time") var startTime: String? = null,
    @SerializedName("chat_enabled") var chatEnabled: Boolean = false,
    @SerializedName("share_available") var shareAvailable: Boolean = false,
    @SerializedName("cancel_trip_available") var cancelTripAvailable: Boolean = false,
    @SerializedName("change_destination_available") var changeDestinationAvailable: Boolean = false,
    @SerializedName("sos_available") var sosAvailable: Boolean = false,
    @SerializedName("fare") var fare: Long = 0,
    @SerializedName(value = "customer_fare", alternate = ["to_pay"]) private var customerFare: Double = 0.0,
    @SerializedName("paid_using_stripe") val paidUsingStripe: Double = 0.0,
    @SerializedName("paid_using_wallet") val paidUsingWallet: Double = 0.0,
    @SerializedName("paid_using_corporate") var paidUsingCorporate: Double = 0.0,
    @SerializedName("toll_charge") var tollCharge: Double = 0.0,
    @SerializedName("debt_money") var debtMoney: Double = 0.0,
    @SerializedName("total_debt_amount") var totalDebtAmount: Double = 0.0,
    @SerializedName("fare_factor") var fareFactor: Double = 0.0,
    @SerializedName("icon_set") var iconSet: String? = null,
    @SerializedName(value = "marker_icon", alternate = ["invoice_icon"]) var markerIcon: String? = null,
    @SerializedName("driver_trophy_image") var driverTrophyImage: String? = null,
    @SerializedName("driver_up_url") var driverUpUrl: String? = null,
    @SerializedName("driver_up_web_title") var driverUpWebTitle: String? = null,
    @SerializedName("user_name") var userName: String? = null,
    @SerializedName("phone_no") var phoneNo: String? = null,
    @SerializedName("user_image") var userImage: String? = null,
    @SerializedName("driver_car_no") var driverCarNo: String? = null,
    @SerializedName(value = "rating", alternate = ["driver_rating"]) var rating: String? = null,
    @SerializedName("driver_car_image") var driverCarImage: String? = null,
    @SerializedName("vehicle_info") var vehicleInfo: VehicleInfo? = null,
    @SerializedName("driver_info") var assignedDriverInfo: Driver? = null,
    @SerializedName("driver_up") var driverUpModel: DriverUpModel? = null,
    @SerializedName("is_pro_driver") val isProDriver: Boolean = false,
    @SerializedName("driver_pro_image_url") val driverProImageUrl: String? = null,
    @SerializedName("cooperative_name") var cooperativeName: String? = null,
    @JsonAdapter(PaymentOptionById::class)
    @SerializedName("preferred_payment_mode") var paymentOption: PaymentOption = PaymentOption.CASH,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("final_fare_exclude_intrip_tip") var finalFareExcludeIntripTip: Double? = null,
    @SerializedName("emergency_no") var emergencyNo: String? = null,
    @SerializedName(value = "is_benow", alternate = ["is_be_now"]) var isBeNow: Boolean = false,
    @SerializedName("discount") var discountTypes: List<DiscountType>? = null,
    @SerializedName("manual_ride_request") var manualRideRequest: String? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("pickup_time") var pickupTime: String? = null,
    @SerializedName("drop_time") var dropTime: String? = null,
    @SerializedName("engagement_date") var engagementDate: String? = null,
    @SerializedName("waiting_charges_applicable") var waitingChargesApplicable: Int = 0,
    @SerializedName("wait_time") var waitTime: Double = 0.0,
    @SerializedName("distance_unit") var distanceUnit: String? = null,
    @SerializedName("is_befar") var isBeFar: Boolean = false,
    @SerializedName("waiting_time") var waitingTime: Double = 0.0,
    @SerializedName("coming_back_time") var comingBackTime: Double = 0.0,
    @SerializedName("actual_waiting_time") var actualWaitingTime: Int = 0,
    @SerializedName("befar") var beFar: BeFar? = null,
    @SerializedName("images") var images: Images? = null,
    @SerializedName("isReDispatch") var reDispatch: Boolean = false,
    @SerializedName("stop_points") var stopPoints: ArrayList<StopPoint?>? = null,
    @SerializedName("allow_change_destination") var allowChangeDestination: Boolean = false,
    @SerializedName("status_version") var statusVersion: Long = 0,
    @SerializedName("is_first_ride") var isFirstRide: Boolean = false,
    @SerializedName("rental_duration") var rentalDuration: Double = 0.0,
    @SerializedName("actual_duration") var actualDuration: Double = 0.0,
    @SerializedName("pickup_datetime") var pickupDatetime: String? = null,
    @SerializedName("drop_datetime") var dropDatetime: String? = null,
    @SerializedName("booking_service_type") var bookingEnums: BeBookingEnums? = null,
    @SerializedName("rider") var rider: Rider? = null,
    @SerializedName("is_recommend_save_trip") var isRecommendSaveTrip: Boolean = false,
    @SerializedName("is_recommend_save_location") var isRecommendSaveLocation: Boolean = false,
    @SerializedName("loyalty_point") var pointLoyalty: String? = null,
    @SerializedName("billboard") var lstBillBoards: List<BillBoard?>? = null,
    @SerializedName("is_scheduled_booking") var isScheduledBooking: Boolean = false,
    @SerializedName("booking_id") var bookingId: Long = 0,
    @SerializedName("scheduled_for") var scheduledFor: String? = null,
    @SerializedName("scheduled_booking_status") var scheduledBookingStatus: BookingStatus? = null,
    @SerializedName("scheduled_booking_pickup_from") var scheduledBookingPickupFrom: String? = null,
    @SerializedName("scheduled_booking_pickup_to") var scheduledBookingPickupTo: String? = null,
    @SerializedName("insurance_fee") var insuranceFee: Double? = null,
    @SerializedName("insurance_ui") var insuranceUI: Insurance? = null,
    @SerializedName("total_tip_amount") var totalTipAmount: Double? = null,
    @SerializedName("pretip_amount") var pretipAmount: Double? = null,
    @SerializedName("insurance_cert_url_viewer") var insuranceCertUrl: String? = null,
    @SerializedName("pool_fare_customer_discount") var fareCustomerDiscount: Double = 0.0,
    @SerializedName("pickup_geofence_id") var pickupGeofenceId: Long? = null,
    @SerializedName("dropoff_geofence_id") var dropoffGeofenceId: Long? = null,
    @SerializedName("driver_in_perfect_ride") var driverInPerfectRide: Boolean = false,
    @SerializedName("is_location_of_interest") var isLocationOfInterest: Boolean = false,
    @SerializedName("perfect_latitude") var perfectLatitude: Double = 0.0,
    @SerializedName("perfect_longitude") var perfectLongitude: Double = 0.0,
    @SerializedName("free_call_available") val freeCallAvailable: Boolean = false,
    @SerializedName("show_achievement") val isShowAchievement: Boolean = false,
    @SerializedName("addn_component") val addComponent: AddComponent? = null,
    @SerializedName("can_change_pickup_location") var canChangePickupLocation: Boolean = false,
    @SerializedName("app_request_ride_timeout") var appRequestRideTimeOut: Long? = null,
    @SerializedName("enable_transport_contract") val enableTransportContract: Boolean? = null,
    @SerializedName("popup_warning_offline_trip") val popupWarningOfflineTrip: String? = null,
    @SerializedName("enable_daily_commute") var enableDailyCommute: Boolean? = null,
    @SerializedName("allow_attach_invoice_intrip") var allowAttachInvoiceIntrip: Boolean? = null,
    @SerializedName("save_trans_invoice_next_trip") val saveTransInvoiceNextTrip: Boolean? = null,
    @SerializedName("allow_rating_intrip") val allowRatingInTrip: Boolean? = null,
    @SerializedName("speed_config") val speedConfig: SpeedConfig? = null,
    @SerializedName("embedded_banner_url") val embeddedBannerUrl: String? = null,
    @SerializedName("vehicle_banner_deeplink") val vehicleBannerDeeplink: String? = null,
    @SerializedName("vehicle_marker_campaign_name") val vehicleMarkerCampaignName: String? = null,
    @SerializedName("subscription") val subscription: Subscription? = null,
    @SerializedName("is_pool_trip") val isPoolTrip: Boolean? = null,
    @SerializedName("pool_trip_note") val poolTripNote: String? = null,
    @SerializedName("pool_trip_stacking_status") val poolTripStackingStatus: String? = null,
    @SerializedName("pool_trip_stacking_icon") val poolTripStackingIcon: String? = null,
    @SerializedName("route_points") var routePoints: List<RoutePoint?>? = null,
    @SerializedName("service_note") val serviceNote: String? = null,
    @SerializedName("discount_items") val discountItems: List<DiscountItem>? = null,
    @SerializedName("find_new_driver") val findNewDriver: FindNewDriver? = null,
    @SerializedName("vehicle_upgrade_popup") val vehicleUpgrade: VehicleUpgrade? = null,
    @SerializedName("charged_be_points_display") val chargeBeOne: ChargeBeOne? = null,
    @SerializedName("fixed_route_data") val fixedRouteData: FixedRouteData? = null,
) : Parcelable {
    // The last region matching the driver's vehicle type wins; a match without a factor resets it to 0.
    private fun getCustomerFareFactor(): Double {
        // Starts at 0.0, so the result is 0.0 when there are no regions, no assigned driver or no
        // region with a matching vehicle type.
        var fare = 0.0
        // Read from Data on every call, so the result follows whatever region list is loaded at
        // that moment, not anything saved with the ride.
        val regions = Data.getRegions()
        // Skips the loop when the list is null or empty, leaving the result at 0.0.
        if (regions != null && regions.size > 0) {
            // forEach visits every region in order. Nothing below ends the loop early, which is
            // why a later match replaces an earlier one.
            regions.forEach { region ->
                assignedDriverInfo?.let {
                    // Matches on the assigned driver's vehicle type, not on this ride's own
                    // vehicleType property. A ride with no driver_info never matches any region.
                    if (region.vehicleType == it.vehicleType) {
                        // The inner it shadows the driver and is the region's non-null
                        // customerFareFactor.
                        region.customerFareFactor?.let {
                            fare = it
                            return@forEach
                        }
                        // Reached only when a matching region has a null factor. In the example
                        // above, a null factor on the second region would make the result 0.0,
                        // even though the first region matched with 1.2.
                        fare = 0.0
                    }
                }
            }
        }

        // Returns the factor from the last matching region, or 0.0 when nothing matched.
        return fare
    }

    // Returns the server's booking_service_type when it is present. Otherwise it derives the type,
    // and the BeFar flag is checked before stop points.
    fun bookingEnums(): BeBookingEnums {
        // The derived value is not written back into bookingEnums, so every call works it out
        // again from the current fields.
        return bookingEnums ?: if (isBeFar) {
            // Any one of three signals marks a BeFar ride as a round trip. Example: isBeFar true,
            // beFar null, waitingTime 10.0 and comingBackTime 0.0 gives ROUND_TRIP.
            if (beFar != null || waitingTime != 0.0 || comingBackTime != 0.0) {
                // A nonzero waiting or coming-back time counts even without a befar object, and a
                // befar object counts even when both times are 0.0.
                BeBookingEnums.ROUND_TRIP
            } else {
                // Reached only when beFar is null and both times are exactly 0.0.
                BeBookingEnums.ONE_WAY
            }
        } else if (Utils.isNotEmpty(stopPoints)) {
            // Chosen when Utils.isNotEmpty accepts the stop_points list.
            BeBookingEnums.MULTI_DESTINATION
        } else {
            // The fallback for a ride with no server type, no BeFar flag and no stop points.
            BeBookingEnums.NORMAL
        }
    }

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
                assignedDriverInfo = (GsonUtils.fromJson(json, Driver::class.java) as Driver?) as? Driver
                if (assignedDriverInfo != null) {
                    assignedDriverInfo?.userId = driverId
                }
            }
        }
        // This block runs on every call, even when driver_info came from the server. Vehicle type,
        // the pro flag and the achievement flag are always overwritten, while the pro image URL
        // and cooperative name are applied only when they are non-empty.
        if (assignedDriverInfo != null) {
            assignedDriverInfo?.vehicleType = vehicleType
            if (driverUpModel != null) {
                assignedDriverInfo?.driverUpModel = driverUpModel!!
            }
            assignedDriverInfo?.isProDriver = isProDriver
            if (!Utils.isEmpty(
                    driverProImageUrl
                )
            ) {
                assignedDriverInfo?.driverProImageUrl = driverProImageUrl
            }
            if (!Utils.isEmpty(
                    cooperativeName
                )
            ) {
                assignedDriverInfo?.cooperativeName = cooperativeName
            }

            assignedDriverInfo?.isShowAchievement = isShowAchievement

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
        if (isPaymentMethodEligible(paymentOption.getOrdinal()) && paidUsingWallet > 0) {
            return paidUsingWallet
        }
        return customerFare
    }

    fun getStopPoint(): List<StopPoint> {
        // A null stopPoints gives a new empty list, so callers can iterate without a null check.
        return stopPoints?.filterNotNull() ?: ArrayList()
    }

    /**
     * Builds the fare breakdown lines: fare, cancellation fees, discounts or toll charge,
     * charged points, tip, insurance and subscription add-on.
     */
    fun getTripFares(): List<TripFare> {
        // Rows keep insertion order, so the order of the blocks below is the order in which the
        // fare breakdown is displayed.
        val list = ArrayList<TripFare>()
        // The base fare row is the only one given getCustomerFareFactor() as its third value;
        // every other row passes 0.0. fare is a Long and is widened to Double for formatting.
        list.add(
            TripFare(
                Utils.getString(R.string.fare),
                Utils.formatCurrencyValueInRideHistory(currency, fare.toDouble()),
                getCustomerFareFactor()
            )
        )
        // Cancellation debt is listed only when strictly positive; a zero or negative total adds
        // no row.
        totalDebtAmount.takeIf { it > 0.0 }?.let { debt ->
            list.add(
                TripFare(
                    Utils.getString(R.string.total_cancellation_fee),
                    Utils.formatCurrencyValueInRideHistory(currency, debt),
                    0.0
                )
            )
        }
        // The discount section takes one of two mutually exclusive paths: named discount types
        // when that list has entries, otherwise discountItems or a single promotion row.
        if (Utils.isListNotEmpty(discountTypes)) {
            for (type in discountTypes.orEmpty()) {
                // Zero-valued types are skipped, and each shown amount gets a leading "-" before
                // the formatted currency value.
                if (type.value > 0.0) {
                    list.add(
                        TripFare(
                            type.key,
                            "-" + Utils.formatCurrencyValueInRideHistory(currency, type.value),
                            0.0
                        )
                    )
                }
            }
            // Toll charge is added only on this branch, so when discountTypes is empty no toll row
            // appears even if tollCharge is positive.
            if (tollCharge > 0.0) {
                list.add(
                    TripFare(
                        Utils.getString(R.string.toll_charge),
                        Utils.formatCurrencyValueInRideHistory(currency, tollCharge),
                        0.0
                    )
                )
            }
        } else {
            val discountItems = this.discountItems
            // Each discount item becomes a row regardless of its amount; a null title shows as an
            // empty label and a null amount as 0.0. For example, two items of 3000 and 0 give two
            // rows, the second showing "-" followed by the formatted zero.
            val discountFares = if (!discountItems.isNullOrEmpty()) {
                discountItems.map { item ->
                    TripFare(
                        item.title ?: "",
                        "-" + Utils.formatCurrencyValueInRideHistory(currency, item.discountAmount?.toDouble() ?: 0.0),
                        0.0
                    )
                }
            } else {
                // Falls back to the generic promotion label when no coupon title was sent.
                val couponTitle = (promoCouponTitle ?: Utils.getString(R.string.promotion))!!
                // On this fallback path this single row is always added, even when
                // fareCustomerDiscount is 0.0. For example, a fare of 50000 with no debt, no
                // discount lists and a 5000 tip yields three rows: fare, then promotion with "-"
                // and a formatted 0.0, then tip.
                listOf(
                    TripFare(
                        couponTitle,
                        "-" + Utils.formatCurrencyValueInRideHistory(currency, fareCustomerDiscount),
                        0.0
                    )
                )
            }
            list.addAll(discountFares)
        }
        // Charged points are listed whenever the object is present, with no check on the amount; a
        // null amount formats as 0.0 and a null title as an empty label.
        chargeBeOne?.let { charged ->
            list.add(
                TripFare(
                    charged.title ?: "",
                    "-" + Utils.formatCurrencyValueInRideHistory(currency, charged.amount ?: 0.0),
                    0.0
                )
            )
        }
        // Tip and insurance rows need a non-null value above zero; null and 0.0 both leave the row
        // out.
        totalTipAmount?.takeIf { it > 0.0 }?.let { tip ->
            list.add(
                TripFare(
                    Utils.getString(R.string.tip_for_driver),
                    Utils.formatCurrencyValueInRideHistory(currency, tip),
                    0.0
                )
            )
        }
        insuranceFee?.takeIf { it > 0.0 }?.let { fee ->
            list.add(
                TripFare(
                    Utils.getString(R.string.trip_insurance),
                    Utils.formatCurrencyValueInRideHistory(currency, fee),
                    0.0
                )
            )
        }
        // The subscription add-on appears only when the subscription carries at least one coupon.
        // It is shown at its price as a positive amount, or 0.0 if price is null.
        subscription?.takeIf { !it.coupons.isNullOrEmpty() }?.let { activeSubscription ->
            list.add(
                TripFare(
                    Utils.getString(R.string.subscription_add_on),
                    Utils.formatCurrencyValueInRideHistory(currency, activeSubscription.price ?: 0.0),
                    0.0
                )
            )
        }
        // Returns a new list on every call, and the list always contains at least the fare row.
        return list
    }

    // Deep copy made by writing this object to a Parcel and reading it back.
    fun copy(): RideData {
        // Parcel.obtain hands out a pooled Parcel, so it has to be handed back with recycle() once
        // the read has finished.
        val p = Parcel.obtain()
        // writeValue writes a type tag and the class name, then calls the generated writeToParcel.
        // That call writes nested Parcelable values such as stopPoints, vehicleInfo and rider as
        // bytes rather than as references. This is what makes the copy deep: for example, adding a
        // StopPoint to the copy's stopPoints list leaves the original's list unchanged.
        p.writeValue(this)
        // Writing leaves the Parcel cursor at the end of the data. Without moving it back to 0,
        // readValue would read from the end, find no value, and the cast on the next line would
        // throw.
        p.setDataPosition(0)
        // readValue reads the class name written above and uses the given ClassLoader to find
        // RideData's generated CREATOR. Passing RideData's own loader makes sure the app's model
        // classes can be resolved. readValue is typed Any?, so the cast to non-null RideData
        // throws rather than returning null if nothing was read. A call to copy() with no
        // arguments runs this method, not the data class's generated copy, because Kotlin prefers
        // the overload that needs no default arguments. The generated copy makes a shallow copy
        // that shares nested objects.
        val rideData = p.readValue(RideData::class.java.classLoader) as RideData
        // The Parcel goes back to the pool here and must not be used afterwards. The rebuilt
        // object does not depend on it, because every value has already been read out into new
        // instances.
        p.recycle()
        // The returned object is a different instance from this one, so an identity check with ===
        // is false. Changing any var on it, such as status or fare, does not change the original.
        return rideData
    }
}

/** Reads the payment method's id the server sends (preferred_payment_mode) as its PaymentOption. */
internal class PaymentOptionById : JsonDeserializer<PaymentOption> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): PaymentOption =
        PaymentOption.fromOrdinal(json.asInt)
}
