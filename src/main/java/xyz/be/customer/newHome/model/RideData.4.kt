/*
 * Holds one ride engagement read from JSON: ids and status, pickup, drop and stop points, driver
 * and vehicle details, the fare and payment breakdown, feature flags and scheduled-booking data.
 * Gson fills each constructor property from the key named in its @SerializedName, and Kotlin's
 * Parcelize plugin generates the Parcelable code, so the same instance can be parsed from a
 * response and then passed through an Intent or Bundle. Most properties are var, so code holding
 * the instance can change it in place. copy() uses the generated Parcel round trip to give callers
 * a separate instance they can edit without touching the original.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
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
import xyz.be.customer.datastructure.FindNewDriver
import xyz.be.customer.datastructure.Insurance
import xyz.be.customer.datastructure.RoutePoint
import xyz.be.customer.datastructure.StopPoint
import xyz.be.customer.datastructure.VehicleUpgrade
import xyz.be.customer.retrofit.model.BeFar
import xyz.be.model.type.EngagementStatus

/**
 * Parcelize writes every primary constructor property to the Parcel and reads them back in the
 * same declaration order. Adding, removing or reordering a property changes that byte layout, so a
 * Parcel is only readable by the same class definition and should not be stored for later. Every
 * property type, including the enums, lists and nested models, must be one that Parcelize can
 * write, or the build fails. For Gson, an alternate name is accepted only when reading: a JSON
 * object with "latitude": 10.5 sets pickupLatitude to 10.5, but writing the object back out uses
 * "pickup_latitude". Gson sets fields by reflection, so a key missing from the JSON leaves a
 * primitive at 0 or false and an object property at null.
 */
@Parcelize
data class RideData(
    @SerializedName("engagement_id")
    var engagementId: String?,
    @SerializedName("session_id")
    var sessionId: String?,
    @SerializedName("accept_time")
    var acceptTime: String?,
    @SerializedName("ride_time")
    var rideTime: Double,
    @SerializedName("distance")
    var distance: Double,
    @SerializedName("eta")
    var eta: Int,
    @SerializedName("arrived_at")
    val arrivedTime: String?,
    @SerializedName("eta_unixtimestamp")
    val etaTimestamp: Long?,
    @SerializedName("applicable_promo_id")
    var promoId: Long,
    @SerializedName("applicable_coupon_id")
    var couponId: Long,
    @SerializedName("applicable_promo_coupon_title")
    var promoCouponTitle: String?,
    @SerializedName("driver_id")
    var driverId: String?,
    @SerializedName("driver_name")
    var driverName: String?,
    @SerializedName("driver_image")
    var driverImage: String?,
    @SerializedName("status")
    var status: EngagementStatus,
    @SerializedName("vehicle_type")
    var vehicleType: Int,
    @SerializedName("vehicle_name")
    var vehicleName: String,
    @SerializedName("pick_up_place_id")
    var pickupPlaceId: String?,
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"])
    var pickupLatitude: Double,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"])
    var pickupLongitude: Double,
    @SerializedName(value = "pickup_location_address", alternate = ["pickup_address"])
    var pickupAddress: String?,
    @SerializedName("pickup_location_address_name")
    var pickupName: String?,
    @SerializedName("op_drop_place_id")
    var dropPlaceId: String?,
    @SerializedName("drop_latitude")
    var dropLatitude: Double,
    @SerializedName("drop_longitude")
    var dropLongitude: Double,
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"])
    var dropAddress: String?,
    @SerializedName("op_drop_latitude")
    var opDropLatitude: Double,
    @SerializedName("op_drop_longitude")
    var opDropLongitude: Double,
    @SerializedName("drop_location_address_name")
    var dropName: String?,

    @SerializedName("accept_latitude")
    var acceptLatitude: Double,
    @SerializedName("accept_longitude")
    var acceptLongitude: Double,
    @SerializedName("request_latitude")
    var requestLatitude: Double,
    @SerializedName("request_longitude")
    var requestLongitude: Double,
    @SerializedName("current_location_latitude")
    var currentLocationLatitude: String?,
    @SerializedName("current_location_longitude")
    var currentLocationLongitude: String?,
    @SerializedName("request_e_invoiced")
    var requestEInvoiced: Int,
    @SerializedName("start_time")
    var startTime: String?,
    @SerializedName("chat_enabled")
    var chatEnabled: Boolean,
    @SerializedName("share_available")
    var shareAvailable: Boolean,
    @SerializedName("cancel_trip_available")
    var cancelTripAvailable: Boolean,
    @SerializedName("change_destination_available")
    var changeDestinationAvailable: Boolean,
    @SerializedName("sos_available")
    var sosAvailable: Boolean,
    @SerializedName("fare")
    var fare: Long,
    @SerializedName("customer_fare")
    var customerFare: Double,
    @SerializedName("paid_using_stripe")
    val paidUsingStripe: Double,
    @SerializedName("paid_using_wallet")
    var paidUsingWallet: Double,
    @SerializedName("paid_using_corporate")
    var paidUsingCorporate: Double,
    @SerializedName("toll_charge")
    var tollCharge: Double,
    @SerializedName("debt_money")
    var debtMoney: Double,
    @SerializedName("total_debt_amount")
    var totalDebtAmount: Double,
    @SerializedName("fare_factor")
    var fareFactor: Double,
    @SerializedName("icon_set")
    var iconSet: String?,
    @SerializedName("marker_icon")
    var markerIcon: String?,
    @SerializedName("driver_trophy_image")
    var driverTrophyImage: String?,
    @SerializedName("driver_up_url")
    var driverUpUrl: String?,
    @SerializedName("driver_up_web_title")
    var driverUpWebTitle: String?,
    @SerializedName("user_name")
    var userName: String?,
    @SerializedName("phone_no")
    var phoneNo: String?,
    @SerializedName("user_image")
    var userImage: String?,
    @SerializedName("driver_car_no")
    var driverCarNo: String?,
    @SerializedName(value = "rating", alternate = ["driver_rating"])
    var rating: String?,
    @SerializedName("driver_car_image")
    var driverCarImage: String?,
    @SerializedName("vehicle_info")
    var vehicleInfo: VehicleInfo?,
    @SerializedName("assigned_driver_info")
    var assignedDriverInfo: Driver?,
    @SerializedName("driver_up_info")
    var driverUpModel: DriverUpModel?,

    @SerializedName("is_pro_driver")
    var isProDriver: Boolean,
    @SerializedName("driver_pro_image_url")
    val driverProImageUrl: String?,
    @SerializedName("cooperative_name")
    var cooperativeName: String?,
    @SerializedName("payment_option")
    var paymentOption: PaymentOption,
    @SerializedName("currency")
    var currency: String?,
    @SerializedName("final_fare_exclude_intrip_tip")
    var finalFareExcludeIntripTip: Double?,
    @SerializedName("emergency_no")
    var emergencyNo: String?,
    @SerializedName("isBeNow")
    var isBeNow: Boolean,
    @SerializedName("discount_types")
    var discountTypes: List<DiscountType>?,
    @SerializedName(value = "manual_ride_request")
    val manualRideRequest: String?,
    @SerializedName("note")
    var note: String?,
    @SerializedName("pickup_time")
    var pickupTime: String?,
    @SerializedName("pick_up_name")
    var dropTime: String?,
    @SerializedName("engagement_date")
    var engagementDate: String?,
    @SerializedName("waiting_charges_applicable")
    var waitingChargesApplicable: Int,
    @SerializedName("wait_time")
    var waitTime: Double,
    @SerializedName("distance_unit")
    var distanceUnit: String?,
    @SerializedName("isBeFar")
    var isBeFar: Boolean,
    @SerializedName("waiting_time")
    var waitingTime: Double,

    @SerializedName("coming_back_time")
    var comingBackTime: Double,
    @SerializedName("actual_waiting_time")
    var actualWaitingTime: Int,

    @SerializedName("be_far")
    var beFar: BeFar?,
    @SerializedName("images")
    var images: Images?,

    @SerializedName("isReDispatch")
    var reDispatch: Boolean,

    @SerializedName("stop_points")
    var stopPoints: ArrayList<StopPoint>?,

    @SerializedName("allow_change_destination")
    var allowChangeDestination: Boolean,

    @SerializedName("status_version")
    var statusVersion: Long,
    @SerializedName("is_first_ride")
    var isFirstRide: Boolean,
    @SerializedName("rental_duration")
    var rentalDuration: Double,

    @SerializedName("actual_duration")
    var actualDuration: Double,


    @SerializedName("pickup_datetime")
    val pickupDatetime: String?,
    @SerializedName("drop_datetime")
    var dropDatetime: String?,

    @SerializedName("booking_enums")
    var bookingEnums: BeBookingEnums?,

    @SerializedName("rider")
    var rider: Rider?,
    @SerializedName("is_recommend_save_trip")
    var isRecommendSaveTrip: Boolean,
    @SerializedName("is_recommend_save_location")
    var isRecommendSaveLocation: Boolean,
    @SerializedName("loyalty_point")
    var pointLoyalty : String?,
    @SerializedName("more_items_banners")
    val lstBillBoards: List<BillBoard>?,
    @SerializedName("is_scheduled_booking")
    var isScheduledBooking: Boolean,
    @SerializedName("booking_id")
    var bookingId: Long,
    @SerializedName("scheduled_for")
    var scheduledFor: String?,
    @SerializedName("scheduled_booking_status")
    var scheduledBookingStatus: BookingStatus?,
    @SerializedName("scheduled_booking_pickup_from")
    var scheduledBookingPickupFrom: String?,
    @SerializedName("scheduled_booking_pickup_to")
    var scheduledBookingPickupTo: String?,


    @SerializedName("insurance_fee")
    val insuranceFee: Double?,
    @SerializedName("insurance_ui")
    val insuranceUI: Insurance?,

    @SerializedName("total_tip_amount")
    var totalTipAmount: Double?,
    @SerializedName("pretip_amount")
    var pretipAmount: Double?,

    @SerializedName("insurance_cert_url")
    var insuranceCertUrl: String?,

    @SerializedName("fare_customer_discount")
    var fareCustomerDiscount: Double,

    @SerializedName("pickup_geofence_id")
    var pickupGeofenceId: Long?,
    @SerializedName("dropoff_geofence_id")
    var dropoffGeofenceId: Long?,
    @SerializedName("driver_in_perfect_ride")
    var driverInPerfectRide: Boolean,
    @SerializedName("is_location_of_interest")
    var isLocationOfInterest: Boolean,
    @SerializedName("perfect_latitude")
    val perfectLatitude: Double,
    @SerializedName("perfect_longitude")
    val perfectLongitude: Double,
    @SerializedName("free_call_available")
    var freeCallAvailable : Boolean,
    @SerializedName("is_show_achievement")
    var isShowAchievement : Boolean,
    @SerializedName("add_component")
    val addComponent: AddComponent?,
    @SerializedName("can_change_pickup_location")
    var canChangePickupLocation: Boolean,

    @SerializedName("app_request_ride_time_out")
    var appRequestRideTimeOut : Long?,
    @SerializedName("enable_transport_contract")
    val enableTransportContract : Boolean?,
    @SerializedName("popup_warning_offline_trip")
    val popupWarningOfflineTrip : String?,
    @SerializedName("enable_daily_commute")
    var enableDailyCommute : Boolean?,
    @SerializedName("allow_attach_invoice_intrip")
    var allowAttachInvoiceIntrip : Boolean?,
    @SerializedName("save_trans_invoice_next_trip")
    var saveTransInvoiceNextTrip: Boolean?,
    @SerializedName("allow_rating_in_trip")
    val allowRatingInTrip : Boolean?,
    @SerializedName("speed_config")
    var speedConfig: SpeedConfig?,
    @SerializedName("embedded_banner_url")
    val embeddedBannerUrl: String?,
    @SerializedName("vehicle_banner_deeplink")
    var vehicleBannerDeeplink: String?,
    @SerializedName("vehicle_marker_campaign_name")
    var vehicleMarkerCampaignName: String?,

    @SerializedName("subscription")
    var subscription: Subscription?,

    @SerializedName("is_pool_trip")
    var isPoolTrip: Boolean?,
    @SerializedName("pool_trip_note")
    var poolTripNote: String?,
    @SerializedName("pool_trip_stacking_status")
    var poolTripStackingStatus: String?,
    @SerializedName("pool_trip_stacking_icon")
    var poolTripStackingIcon: String?,
    @SerializedName("route_points")
    var routePoints: List<RoutePoint>?,
    @SerializedName("service_note")
    var serviceNote: String?,
    @SerializedName("discount_items")
    val discountItems: List<DiscountItem>?,
    @SerializedName("find_new_driver")
    val findNewDriver: FindNewDriver?,
    @SerializedName("vehicle_upgrade")
    var vehicleUpgrade: VehicleUpgrade?,
    @SerializedName("charge_beone")
    val chargeBeOne: ChargeBeOne?,
    @SerializedName("fixed_route_data")
    var fixedRouteData: FixedRouteData?,
) : Parcelable {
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
