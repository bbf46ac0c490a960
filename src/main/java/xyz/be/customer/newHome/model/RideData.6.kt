/*
 * Holds one customer-side ride as a single object: identifiers, status, pickup, drop and live
 * coordinates, driver and vehicle details, the fare and payment breakdown, flags for what the
 * customer may do, and nested configuration objects. Gson fills it from JSON. Each annotated
 * property is matched to its serialized key, and each unannotated property is matched, under
 * Gson's default naming, to its own Kotlin name. Parcelize generates the code that writes the same
 * object to a Parcel and reads it back. Most properties are var, so an instance can be changed in
 * place as newer data arrives. Data-class equals, hashCode and copy always work on the current
 * values of every constructor property.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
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
import xyz.be.customer.datastructure.VehicleUpgrade
import xyz.be.customer.retrofit.model.BeFar
import xyz.be.model.type.EngagementStatus

@Parcelize
@StabilityInferred(parameters = 0)
data class RideData(
    @SerializedName("engagement_id")
    var engagementId: String? = "",
    @SerializedName("session_id")
    var sessionId: String? = "",
    @SerializedName("accept_time")
    var acceptTime: String? = "",
    @SerializedName("ride_time")
    var rideTime: Double = 0.0,
    @SerializedName("distance")
    var distance: Double = 0.0,
    @SerializedName("eta")
    var eta: Int = 0,
    @SerializedName("arrived_at")
    val arrivedTime: String? = "",
    @SerializedName("eta_unixtimestamp")
    val etaTimestamp: Long? = 0,
    @SerializedName("applicable_promo_id")
    var promoId: Long = 0L,
    @SerializedName("applicable_coupon_id")
    var couponId: Long = 0L,
    @SerializedName("applicable_promo_coupon_title")
    var promoCouponTitle: String? = "",
    //водитель
    @SerializedName("driver_id")
    var driverId: String? = "",
    @SerializedName("driver_name")
    var driverName: String? = "",
    @SerializedName("driver_image")
    var driverImage: String? = "",
    //статус поездки
    @SerializedName("status")
    var status: EngagementStatus,
    @SerializedName("vehicle_type")
    var vehicleType: Int = 0,
    @SerializedName("vehicle_name")
    var vehicleName: String = "",
    @SerializedName("pick_up_place_id")
    var pickupPlaceId: String? = "",
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"])
    var pickupLatitude: Double = 0.0,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"])
    var pickupLongitude: Double = 0.0,
    @SerializedName(value = "pickup_location_address", alternate = ["pickup_address"])
    var pickupAddress: String? = "",
    @SerializedName("pickup_location_address_name")
    var pickupName: String? = "",
    @SerializedName("op_drop_place_id")
    var dropPlaceId: String? = "",
    @SerializedName("drop_latitude")
    var dropLatitude: Double = 0.0,
    @SerializedName("drop_longitude")
    var dropLongitude: Double = 0.0,
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"])
    var dropAddress: String? = "",
    @SerializedName("op_drop_latitude")
    var opDropLatitude: Double = 0.0,
    @SerializedName("op_drop_longitude")
    var opDropLongitude: Double = 0.0,
    @SerializedName("drop_location_address_name")
    var dropName: String? = "",
    @SerializedName("accept_latitude")
    var acceptLatitude: Double = 0.0,
    @SerializedName("accept_longitude")
    var acceptLongitude: Double = 0.0,
    @SerializedName("request_latitude")
    var requestLatitude: Double = 0.0,
    @SerializedName("request_longitude")
    var requestLongitude: Double = 0.0,
    @SerializedName("current_location_latitude")
    var currentLocationLatitude: String? = "",
    @SerializedName("current_location_longitude")
    var currentLocationLongitude: String? = "",
    @SerializedName("request_e_invoiced")
    var requestEInvoiced: Int = 0,
    @SerializedName("start_time")
    var startTime: String? = "",
    //permissions to change
    @SerializedName("chat_enabled")
    var chatEnabled: Boolean = false,
    @SerializedName("share_available")
    var shareAvailable: Boolean = false,
    @SerializedName("cancel_trip_available")
    var cancelTripAvailable: Boolean = false,
    @SerializedName("change_destination_available")
    var changeDestinationAvailable: Boolean = false,
    @SerializedName("sos_available")
    var sosAvailable: Boolean = false,
    //payment
    @SerializedName("fare")
    var fare: Long = 0,
    @SerializedName(value = "customer_fare", alternate = ["to_pay"])
    var customerFare: Double = 0.0,
    @SerializedName("paid_using_stripe")
    val paidUsingStripe: Double = 0.0,
    @SerializedName("paid_using_wallet")
    val paidUsingWallet: Double = 0.0,
    @SerializedName("paid_using_corporate")
    var paidUsingCorporate: Double = 0.0,
    @SerializedName("toll_charge")
    var tollCharge: Double = 0.0,
    @SerializedName("debt_money")
    var debtMoney: Double = 0.0,
    @SerializedName("total_debt_amount")
    var totalDebtAmount: Double = 0.0,
    @SerializedName("fare_factor")
    var fareFactor: Double = 0.0,
    //img
    @SerializedName("icon_set")
    var iconSet: String? = "",
    @SerializedName(value = "marker_icon", alternate = ["invoice_icon"])
    var markerIcon: String? = "",
    @SerializedName("driver_trophy_image")
    var driverTrophyImage: String? = "",
    //driver up
    @SerializedName("driver_up_url")
    var driverUpUrl: String? = "",
    @SerializedName("driver_up_web_title")
    var driverUpWebTitle: String? = "",
    //thong tin phu
    @SerializedName("user_name")
    var userName: String? = "",
    @SerializedName("phone_no")
    var phoneNo: String? = "",
    @SerializedName("user_image")
    var userImage: String? = "",
    @SerializedName("driver_car_no")
    var driverCarNo: String? = "",
    @SerializedName(value = "rating", alternate = ["driver_rating"])
    var rating: String? = "",
    @SerializedName("driver_car_image")
    var driverCarImage: String? = "",
    //thong tin lon
    @SerializedName("vehicle_info")
    var vehicleInfo: VehicleInfo? = null,
    @SerializedName("driver_info")
    var assignedDriverInfo: Driver? = null,
    @SerializedName("driver_up")
    var driverUpModel: DriverUpModel? = null,
    // driverpro
    @SerializedName("is_pro_driver")
    val isProDriver: Boolean = false,
    @SerializedName("driver_pro_image_url")
    val driverProImageUrl: String? = "",
    @SerializedName("cooperative_name")
    var cooperativeName: String? = "",
    @SerializedName("preferred_payment_mode")
    var paymentOption: PaymentOption,
    val currency: String? = "",
    val finalFareExcludeIntripTip: Double? = null,
    val emergencyNo: String? = "",
    val isBeNow: Boolean = false,
    val discountTypes: @RawValue List<Any>? = null,
    val manualRideRequest: String? = "",
    val note: String? = "",
    val pickupTime: String? = "",
    val dropTime: String? = "",
    val engagementDate: String? = "",
    val waitingChargesApplicable: Int = 0,
    val waitTime: Double = 0.0,
    val distanceUnit: String? = "",
    val isBeFar: Boolean = false,
    val waitingTime: Double = 0.0,
    val comingBackTime: Double = 0.0,
    val actualWaitingTime: Int = 0,
    val beFar: BeFar? = null,
    var images: Images? = null,
    val reDispatch: Boolean = false,
    val stopPoints: @RawValue ArrayList<Any>? = null,
    val allowChangeDestination: Boolean = false,
    val statusVersion: Long = 0,
    val isFirstRide: Boolean = false,
    val rentalDuration: Double = 0.0,
    val actualDuration: Double = 0.0,
    val pickupDatetime: String? = "",
    val dropDatetime: String? = "",
    val bookingEnums: BeBookingEnums? = null,
    var rider: Rider? = null,
    var isRecommendSaveTrip: Boolean = false,
    var isRecommendSaveLocation: Boolean = false,
    var pointLoyalty: String? = "",
    var lstBillBoards: List<BillBoard> = listOf(),
    var isScheduledBooking: Boolean = false,
    var bookingId: Long = 0,
    var scheduledFor: String? = "",
    var scheduledBookingStatus: BookingStatus = BookingStatus.DEFAULT,
    var scheduledBookingPickupFrom: String? = "",
    var scheduledBookingPickupTo: String? = "",
    var insuranceFee: Double? = 0.0,
    var insuranceUI: Insurance = Insurance.DEFAULT,
    var totalTipAmount: Double? = 0.0,
    var pretipAmount: Double? = 0.0,
    var insuranceCertUrl: String? ="",
    var fareCustomerDiscount: Double = 0.0,
    var pickupGeofenceId: Long? = 0L,
    var dropoffGeofenceId: Long? = 0L,
    var driverInPerfectRide: Boolean = false,
    var isLocationOfInterest: Boolean = false,
    var perfectLatitude: Double = 0.0,
    var perfectLongitude: Double = 0.0,
    val freeCallAvailable: Boolean = false,
    @SerializedName("eligible_for_trip_achievement")
    val isShowAchievement: Boolean = false,
    //addComponent
    @SerializedName("add_component")
    val addComponent: AddComponent = AddComponent(),
    //canChangePickup
    var canChangePickupLocation: Boolean = true,
    var appRequestRideTimeOut: Long? = null,
    val enableTransportContract: Boolean? = null,
    val popupWarningOfflineTrip: String? = null,
    var enableDailyCommute: Boolean? = null,
    var allowAttachInvoiceIntrip: Boolean? = null,
    val saveTransInvoiceNextTrip: Boolean? = null,
    val allowRatingInTrip: Boolean? = null,
    //config
    @SerializedName("config")
    var speedConfig: SpeedConfig = SpeedConfig(),
    @SerializedName("embedded_banner_url")
    val embeddedBannerUrl: String? = null,
    val vehicleBannerDeeplink: String? = null,
    val vehicleMarkerCampaignName: String? = null,
    val subscription: Subscription? = null,
    val isPoolTrip: Boolean? = null,
    val poolTripNote: String? = null,
    val poolTripStackingStatus: String? = null,
    val poolTripStackingIcon: String? = null,
    @SerializedName("route_points")
    var routePoints: List<RoutePoint> = listOf(),
    val serviceNote: String? = null,
    val discountItems: @RawValue List<Any>? = null,
    val findNewDriver: FindNewDriver? = null,
    val vehicleUpgrade: VehicleUpgrade? = null,
    val chargeBeOne: ChargeBeOne? = null,
    val fixedRouteData: FixedRouteData? = null

) : Parcelable
