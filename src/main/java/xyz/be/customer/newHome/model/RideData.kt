/*
 * Holds one ride as the app receives it in JSON, parsed by Gson using the serialized names.
 * Several fields accept alternate keys, so payloads that name the pickup point, addresses, fare,
 * rating or marker icon differently all fill the same property. The class is Parcelable, so a ride
 * can be put into a Bundle or Intent. All properties are private. The shown logic resolves the
 * trip's booking type from the ride's own fields and looks up a customer fare factor in the region
 * list held by Data, matched on the assigned driver's vehicle type.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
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
    @SerializedName("engagement_id") private var engagementId: String? = null,
    @SerializedName("session_id") private var sessionId: String? = null,
    @SerializedName("accept_time") private var acceptTime: String? = null,
    @SerializedName("ride_time") private var rideTime: Double = 0.0,
    @SerializedName("distance") private var distance: Double = 0.0,
    @SerializedName("eta") private var eta: Int = 0,
    @SerializedName("arrived_at") private val arrivedTime: String? = null,
    @SerializedName("eta_unixtimestamp") private val etaTimestamp: Long? = null,
    @SerializedName("applicable_promo_id") private var promoId: Long = 0,
    @SerializedName("applicable_coupon_id") private var couponId: Long = 0,
    @SerializedName("applicable_promo_coupon_title") private var promoCouponTitle: String? = null,
    @SerializedName("driver_id") private var driverId: String? = null,
    @SerializedName("driver_name") private var driverName: String? = null,
    @SerializedName("driver_image") private var driverImage: String? = null,
    @SerializedName("status") private var status: EngagementStatus = EngagementStatus.UNKNOWN__,
    @SerializedName("vehicle_type") private var vehicleType: Int = 0,
    @SerializedName("vehicle_name") private var vehicleName: String = "",
    @SerializedName("pick_up_place_id") private var pickupPlaceId: String? = null,
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"]) private var pickupLatitude: Double = 0.0,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"]) private var pickupLongitude: Double = 0.0,
    @SerializedName(value = "pickup_location_address", alternate = ["pickup_address"]) private var pickupAddress: String? = null,
    @SerializedName("pickup_location_address_name") private var pickupName: String? = null,
    @SerializedName("op_drop_place_id") private var dropPlaceId: String? = null,
    @SerializedName("drop_latitude") private var dropLatitude: Double = 0.0,
    @SerializedName("drop_longitude") private var dropLongitude: Double = 0.0,
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"]) private var dropAddress: String? = null,
    @SerializedName("op_drop_latitude") private var opDropLatitude: Double = 0.0,
    @SerializedName("op_drop_longitude") private var opDropLongitude: Double = 0.0,
    @SerializedName("drop_location_address_name") private var dropName: String? = null,
    @SerializedName("accept_latitude") private var acceptLatitude: Double = 0.0,
    @SerializedName("accept_longitude") private var acceptLongitude: Double = 0.0,
    @SerializedName("request_latitude") private var requestLatitude: Double = 0.0,
    @SerializedName("request_longitude") private var requestLongitude: Double = 0.0,
    @SerializedName("current_location_latitude") private var currentLocationLatitude: String? = null,
    @SerializedName("current_location_longitude") private var currentLocationLongitude: String? = null,
    @SerializedName("request_e_invoiced") private var requestEInvoiced: Int = 0,
    @SerializedName("start_time") private var startTime: String? = null,
    @SerializedName("chat_enabled") private var chatEnabled: Boolean = false,
    @SerializedName("share_available") private var shareAvailable: Boolean = false,
    @SerializedName("cancel_trip_available") private var cancelTripAvailable: Boolean = false,
    @SerializedName("change_destination_available") private var changeDestinationAvailable: Boolean = false,
    @SerializedName("sos_available") private var sosAvailable: Boolean = false,
    @SerializedName("fare") private var fare: Long = 0,
    @SerializedName(value = "customer_fare", alternate = ["to_pay"]) private var customerFare: Double = 0.0,
    @SerializedName("paid_using_stripe") private val paidUsingStripe: Double = 0.0,
    @SerializedName("paid_using_wallet") private val paidUsingWallet: Double = 0.0,
    @SerializedName("paid_using_corporate") private var paidUsingCorporate: Double = 0.0,
    @SerializedName("toll_charge") private var tollCharge: Double = 0.0,
    @SerializedName("debt_money") private var debtMoney: Double = 0.0,
    @SerializedName("total_debt_amount") private var totalDebtAmount: Double = 0.0,
    @SerializedName("fare_factor") private var fareFactor: Double = 0.0,
    @SerializedName("icon_set") private var iconSet: String? = null,
    @SerializedName(value = "marker_icon", alternate = ["invoice_icon"]) private var markerIcon: String? = null,
    @SerializedName("driver_trophy_image") private var driverTrophyImage: String? = null,
    @SerializedName("driver_up_url") private var driverUpUrl: String? = null,
    @SerializedName("driver_up_web_title") private var driverUpWebTitle: String? = null,
    @SerializedName("user_name") private var userName: String? = null,
    @SerializedName("phone_no") private var phoneNo: String? = null,
    @SerializedName("user_image") private var userImage: String? = null,
    @SerializedName("driver_car_no") private var driverCarNo: String? = null,
    @SerializedName(value = "rating", alternate = ["driver_rating"]) private var rating: String? = null,
    @SerializedName("driver_car_image") private var driverCarImage: String? = null,
    @SerializedName("vehicle_info") private var vehicleInfo: VehicleInfo? = null,
    @SerializedName("driver_info") private var assignedDriverInfo: Driver? = null,
    @SerializedName("driver_up") private var driverUpModel: DriverUpModel? = null,
    @SerializedName("is_pro_driver") private val isProDriver: Boolean = false,
    @SerializedName("driver_pro_image_url") private val driverProImageUrl: String? = null,
    @SerializedName("cooperative_name") private var cooperativeName: String? = null,
    @SerializedName("preferred_payment_mode") private var paymentOption: PaymentOption = PaymentOption.CASH,
    @SerializedName("currency") private var currency: String? = null,
    @SerializedName("final_fare_exclude_intrip_tip") private var finalFareExcludeIntripTip: Double? = null,
    @SerializedName("emergency_no") private var emergencyNo: String? = null,
    @SerializedName(value = "is_benow", alternate = ["is_be_now"]) private var isBeNow: Boolean = false,
    @SerializedName("discount") private var discountTypes: List<DiscountType>? = null,
    @SerializedName("manual_ride_request") private var manualRideRequest: String? = null,
    @SerializedName("note") private var note: String? = null,
    @SerializedName("pickup_time") private var pickupTime: String? = null,
    @SerializedName("drop_time") private var dropTime: String? = null,
    @SerializedName("engagement_date") private var engagementDate: String? = null,
    @SerializedName("waiting_charges_applicable") private var waitingChargesApplicable: Int = 0,
    @SerializedName("wait_time") private var waitTime: Double = 0.0,
    @SerializedName("distance_unit") private var distanceUnit: String? = null,
    @SerializedName("is_befar") private var isBeFar: Boolean = false,
    @SerializedName("waiting_time") private var waitingTime: Double = 0.0,
    @SerializedName("coming_back_time") private var comingBackTime: Double = 0.0,
    @SerializedName("actual_waiting_time") private var actualWaitingTime: Int = 0,
    @SerializedName("befar") private var beFar: BeFar? = null,
    @SerializedName("images") private var images: Images? = null,
    @SerializedName("isReDispatch") private var reDispatch: Boolean = false,
    @SerializedName("stop_points") private var stopPoints: ArrayList<StopPoint?>? = null,
    @SerializedName("allow_change_destination") private var allowChangeDestination: Boolean = false,
    @SerializedName("status_version") private var statusVersion: Long = 0,
    @SerializedName("is_first_ride") private var isFirstRide: Boolean = false,
    @SerializedName("rental_duration") private var rentalDuration: Double = 0.0,
    @SerializedName("actual_duration") private var actualDuration: Double = 0.0,
    @SerializedName("pickup_datetime") private var pickupDatetime: String? = null,
    @SerializedName("drop_datetime") private var dropDatetime: String? = null,
    @SerializedName("booking_service_type") private var bookingEnums: BeBookingEnums? = null,
    @SerializedName("rider") private var rider: Rider? = null,
    @SerializedName("is_recommend_save_trip") private var isRecommendSaveTrip: Boolean = false,
    @SerializedName("is_recommend_save_location") private var isRecommendSaveLocation: Boolean = false,
    @SerializedName("loyalty_point") private var pointLoyalty: String? = null,
    @SerializedName("billboard") private var lstBillBoards: List<BillBoard?>? = null,
    @SerializedName("is_scheduled_booking") private var isScheduledBooking: Boolean = false,
    @SerializedName("booking_id") private var bookingId: Long = 0,
    @SerializedName("scheduled_for") private var scheduledFor: String? = null,
    @SerializedName("scheduled_booking_status") private var scheduledBookingStatus: BookingStatus? = null,
    @SerializedName("scheduled_booking_pickup_from") private var scheduledBookingPickupFrom: String? = null,
    @SerializedName("scheduled_booking_pickup_to") private var scheduledBookingPickupTo: String? = null,
    @SerializedName("insurance_fee") private var insuranceFee: Double? = null,
    @SerializedName("insurance_ui") private var insuranceUI: Insurance? = null,
    @SerializedName("total_tip_amount") private var totalTipAmount: Double? = null,
    @SerializedName("pretip_amount") private var pretipAmount: Double? = null,
    @SerializedName("insurance_cert_url_viewer") private var insuranceCertUrl: String? = null,
    @SerializedName("pool_fare_customer_discount") private var fareCustomerDiscount: Double = 0.0,
    @SerializedName("pickup_geofence_id") private var pickupGeofenceId: Long? = null,
    @SerializedName("dropoff_geofence_id") private var dropoffGeofenceId: Long? = null,
    @SerializedName("driver_in_perfect_ride") private var driverInPerfectRide: Boolean = false,
    @SerializedName("is_location_of_interest") private var isLocationOfInterest: Boolean = false,
    @SerializedName("perfect_latitude") private var perfectLatitude: Double = 0.0,
    @SerializedName("perfect_longitude") private var perfectLongitude: Double = 0.0,
    @SerializedName("free_call_available") private val freeCallAvailable: Boolean = false,
    @SerializedName("show_achievement") private val isShowAchievement: Boolean = false,
    @SerializedName("addn_component") private val addComponent: AddComponent? = null,
    @SerializedName("can_change_pickup_location") private var canChangePickupLocation: Boolean = false,
    @SerializedName("app_request_ride_timeout") private var appRequestRideTimeOut: Long? = null,
    @SerializedName("enable_transport_contract") private val enableTransportContract: Boolean? = null,
    @SerializedName("popup_warning_offline_trip") private val popupWarningOfflineTrip: String? = null,
    @SerializedName("enable_daily_commute") private var enableDailyCommute: Boolean? = null,
    @SerializedName("allow_attach_invoice_intrip") private var allowAttachInvoiceIntrip: Boolean? = null,
    @SerializedName("save_trans_invoice_next_trip") private val saveTransInvoiceNextTrip: Boolean? = null,
    @SerializedName("allow_rating_intrip") private val allowRatingInTrip: Boolean? = null,
    @SerializedName("speed_config") private val speedConfig: SpeedConfig? = null,
    @SerializedName("embedded_banner_url") private val embeddedBannerUrl: String? = null,
    @SerializedName("vehicle_banner_deeplink") private val vehicleBannerDeeplink: String? = null,
    @SerializedName("vehicle_marker_campaign_name") private val vehicleMarkerCampaignName: String? = null,
    @SerializedName("subscription") private val subscription: Subscription? = null,
    @SerializedName("is_pool_trip") private val isPoolTrip: Boolean? = null,
    @SerializedName("pool_trip_note") private val poolTripNote: String? = null,
    @SerializedName("pool_trip_stacking_status") private val poolTripStackingStatus: String? = null,
    @SerializedName("pool_trip_stacking_icon") private val poolTripStackingIcon: String? = null,
    @SerializedName("route_points") private var routePoints: List<RoutePoint?>? = null,
    @SerializedName("service_note") private val serviceNote: String? = null,
    @SerializedName("discount_items") private val discountItems: List<DiscountItem>? = null,
    @SerializedName("find_new_driver") private val findNewDriver: FindNewDriver? = null,
    @SerializedName("vehicle_upgrade_popup") private val vehicleUpgrade: VehicleUpgrade? = null,
    @SerializedName("charged_be_points_display") private val chargeBeOne: ChargeBeOne? = null,
    @SerializedName("fixed_route_data") private val fixedRouteData: FixedRouteData? = null,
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
}
