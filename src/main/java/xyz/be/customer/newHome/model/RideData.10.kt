/*
 * Holds one ride's full state as a single Parcelable record, filled by Gson from ride JSON and
 * passed between Android components. Each @SerializedName gives the JSON key, and fields without
 * one are read under their Kotlin property name unless a naming policy is configured. For an
 * alternate key, Gson reads any listed name but writes only the value name, and if several appear
 * in one object the last one read wins. The class has no methods, so callers read and update the
 * var fields directly; changing a val means copying the object.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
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

@Parcelize
data class RideData(
    @SerializedName("engagement_id") var engagementId: String?,
    @SerializedName("session_id") var sessionId: String? = null,
    @SerializedName("accept_time") var acceptTime: String? = null,
    @SerializedName("ride_time") var rideTime: Double = 0.0,
    @SerializedName("distance") var distance: Double = 0.0,
    @SerializedName("eta") var eta: Int = 0,

    @SerializedName("arrived_at") val arrivedTime: String? = null,
    @SerializedName("eta_unixtimestamp") val etaTimestamp: Long? = null,

    //  apply promo :
    @SerializedName("applicable_promo_id") var promoId: Long = 0L,
    @SerializedName("applicable_coupon_id") var couponId: Long = 0L,
    @SerializedName("applicable_promo_coupon_title") var promoCouponTitle: String? = null,

    // Driver information
    @SerializedName("driver_id") var driverId: String? = null,
    @SerializedName("driver_name") var driverName: String? = null,
    @SerializedName("driver_image") var driverImage: String? = null,
    @SerializedName("status") var status: EngagementStatus,

    // Vehicle information
    @SerializedName("vehicle_type") var vehicleType: Int,
    @SerializedName("vehicle_name") var vehicleName: String,
    @SerializedName("pick_up_place_id") var pickupPlaceId: String? = null,
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"]) var pickupLatitude: Double,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"]) var pickupLongitude: Double,
    @SerializedName(alternate = ["pickup_address"], value = "pickup_location_address") var pickupAddress: String?,
    @SerializedName("pickup_location_address_name") var pickupName: String? = null,
    @SerializedName("op_drop_place_id") var dropPlaceId: String? = null,
    @SerializedName("drop_latitude") var dropLatitude: Double = 0.0,
    @SerializedName("drop_longitude") var dropLongitude: Double = 0.0,
    @SerializedName(alternate = ["drop_address"], value = "drop_location_address") var dropAddress: String? = null,
    @SerializedName(value = "op_drop_latitude") var opDropLatitude: Double = 0.0,
    @SerializedName(value = "op_drop_longitude") var opDropLongitude: Double = 0.0,
    @SerializedName("drop_location_address_name") var dropName: String? = null,

    @SerializedName("accept_latitude") var acceptLatitude: Double = 0.0,
    @SerializedName("accept_longitude") var acceptLongitude: Double = 0.0,
    @SerializedName("request_latitude") var requestLatitude: Double = 0.0,
    @SerializedName("request_longitude") var requestLongitude: Double = 0.0,
    @SerializedName("current_location_latitude") var currentLocationLatitude: String? = null,
    @SerializedName("current_location_longitude") var currentLocationLongitude: String? = null,
    @SerializedName("request_e_invoiced") var requestEInvoiced: Int = 0,

    // Timing information
    @SerializedName("start_time") var startTime: String? = null,

    // Trip capabilities
    @SerializedName("chat_enabled") var chatEnabled: Boolean = false,
    @SerializedName("share_available") var shareAvailable: Boolean = false,
    @SerializedName("cancel_trip_available") var cancelTripAvailable: Boolean = false,
    @SerializedName("change_destination_available") var changeDestinationAvailable: Boolean = false,
    @SerializedName("sos_available") var sosAvailable: Boolean = false,
    // Fare information
    @SerializedName("fare") var fare: Long = 0,
    @SerializedName(value = "customer_fare", alternate = ["to_pay"]) var customerFare: Double = 0.0,
    @SerializedName("paid_using_stripe") val paidUsingStripe: Double = 0.0,
    @SerializedName("paid_using_wallet") val paidUsingWallet: Double = 0.0,
    @SerializedName("paid_using_corporate") var paidUsingCorporate: Double = 0.0,
    @SerializedName("toll_charge") var tollCharge: Double = 0.0,
    @SerializedName("debt_money") var debtMoney: Double = 0.0,
    @SerializedName("total_debt_amount") var totalDebtAmount: Double = 0.0,
    @SerializedName("fare_factor") var fareFactor: Double = 0.0,

    // Icon information
    @SerializedName("icon_set") var iconSet: String? = null,
    @SerializedName(value = "marker_icon", alternate = ["invoice_icon"]) var markerIcon: String? = null,

    @SerializedName("driver_trophy_image") var driverTrophyImage: String? = null,
    @SerializedName("driver_up_url") var driverUpUrl: String? = null,
    @SerializedName("driver_up_web_title") var driverUpWebTitle: String? = null,

    @SerializedName("user_name") var userName: String? = null,
    @SerializedName("phone_no") var phoneNo: String? = null,
    @SerializedName("user_image") var userImage: String? = null,

    // Car and Ratings
    @SerializedName("driver_car_no") var driverCarNo: String? = null,
    @SerializedName(value = "rating", alternate = ["driver_rating"]) var rating: String? = null,
    @SerializedName("driver_car_image") var driverCarImage: String? = null,

    // Driver informations
    @SerializedName("vehicle_info") var vehicleInfo: VehicleInfo? = null,
    @SerializedName("driver_info") var assignedDriverInfo: Driver? = null,
    @SerializedName("driver_up") var driverUpModel: DriverUpModel? = null,
    @SerializedName("is_pro_driver") val isProDriver: Boolean = false,
    @SerializedName("driver_pro_image_url") val driverProImageUrl: String? = null,
    @SerializedName("cooperative_name") var cooperativeName: String? = null,

    // ========== PAYMENT OPTION ==========
    @SerializedName("preferred_payment_mode") var paymentOption: PaymentOption,

    var currency: String? = null,
    var finalFareExcludeIntripTip : Double? = null,
    var emergencyNo: String? = null,
    val isBeNow: Boolean = false,
    var discountTypes: List<DiscountType>? = null,

    // Booking responses
    val manualRideRequest: String? = null,
    val note: String? = null,
    val pickupTime: String? = null,
    var dropTime: String? = null,
    var engagementDate: String? = null,
    val waitingChargesApplicable: Int = 0,
    val waitTime: Double = 0.0,
    var distanceUnit: String? = null,
    val isBeFar: Boolean = false,
    val waitingTime: Double = 0.0,
    var comingBackTime: Double = 0.0,
    var actualWaitingTime: Int = 0,
    var beFar: BeFar? = null,
    var images: Images? = null,
    val reDispatch: Boolean = false,
    val stopPoints: ArrayList<StopPoint>? = null,
    var allowChangeDestination: Boolean = false,
    val statusVersion: Long = 0,
    val isFirstRide: Boolean = false,
    val rentalDuration: Double = 0.0,
    var actualDuration: Double = 0.0,
    val pickupDatetime: String? = null,
    var dropDatetime: String? = null,
    var bookingEnums: BeBookingEnums? = null,
    val rider: Rider? = null,
    val isRecommendSaveTrip: Boolean = false,
    val isRecommendSaveLocation: Boolean = false,
    val pointLoyalty: String? = null,
    val lstBillBoards: List<BillBoard>? = null,
    val isScheduledBooking: Boolean = false,
    var bookingId: Long = 0,
    val scheduledFor: String? = null,
    val scheduledBookingStatus: BookingStatus? = null,
    val scheduledBookingPickupFrom: String? = null,
    val scheduledBookingPickupTo: String? = null,
    val insuranceFee: Double? = null,
    val insuranceUI: Insurance? = null,
    val totalTipAmount: Double? = null,
    val pretipAmount: Double? = null,
    val insuranceCertUrl: String? = null,
    var fareCustomerDiscount: Double = 0.0,
    val pickupGeofenceId: Long? = null,
    var dropoffGeofenceId: Long? = null,

    var driverInPerfectRide : Boolean = false,
    val isLocationOfInterest  : Boolean = false,
    val perfectLatitude  : Double = 0.0,
    val perfectLongitude  : Double = 0.0,
    val freeCallAvailable : Boolean = false,
    val isShowAchievement : Boolean = false,

    val addComponent : AddComponent? = null,

    var canChangePickupLocation : Boolean = false,
    var appRequestRideTimeOut : Long? = null,
    val enableTransportContract : Boolean? = null,
    val popupWarningOfflineTrip : String? = null,
    var enableDailyCommute : Boolean? = null,
    var allowAttachInvoiceIntrip : Boolean? = null,
    val saveTransInvoiceNextTrip : Boolean? = null,
    val allowRatingInTrip : Boolean? = null,
    val speedConfig : SpeedConfig? = null,
    val embeddedBannerUrl: String? = null,
    val vehicleBannerDeeplink: String? = null,
    val vehicleMarkerCampaignName: String? = null,
    val subscription: Subscription? = null,
    val isPoolTrip : Boolean? = null,
    val poolTripNote : String? = null,
    val poolTripStackingStatus : String? = null,
    val poolTripStackingIcon : String? = null,
    val routePoints : List<RoutePoint>? = null,
    val serviceNote : String? = null,
    val discountItems : List<DiscountItem>? = null,
    val findNewDriver : FindNewDriver? = null,
    val vehicleUpgrade : VehicleUpgrade? = null,
    val chargeBeOne : ChargeBeOne? = null,
    val fixedRouteData : FixedRouteData? = null,

    ) : Parcelable
