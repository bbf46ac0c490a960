/*
 * Holds one ride's full state as the server reports it, from driver and vehicle details through
 * pickup, drop and stop coordinates, fare and payment split, and on to the feature flags that
 * decide which in-trip actions the screen offers. Gson fills it from JSON: each property is bound
 * to the key in its SerializedName, and any alternate key is accepted as a second source for the
 * same property. Parcelize generates the Parcelable code, so the whole object can be passed
 * through an Intent or Bundle or saved in instance state. The data class also derives equals,
 * hashCode, copy and componentN from every constructor property, and that includes the private
 * rideTime.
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
import xyz.be.customer.datastructure.FindNewDriver
import xyz.be.customer.datastructure.Insurance
import xyz.be.customer.datastructure.RoutePoint
import xyz.be.customer.datastructure.StopPoint
import xyz.be.customer.datastructure.VehicleUpgrade
import xyz.be.customer.retrofit.model.BeFar
import xyz.be.model.type.EngagementStatus

/**
 * Gson finds no no-argument constructor here, so it allocates the object without running the
 * Kotlin constructor. A key missing from the JSON therefore leaves a numeric property at 0 and a
 * Boolean at false. It leaves a reference property at null even when its Kotlin type is non-null,
 * as with status, vehicleName or paymentOption. When both a primary and an alternate key are
 * present, as with customer_fare and to_pay, the value read last wins. For Parcelize to generate
 * working code, every nested type, such as VehicleInfo, StopPoint or BeFar, must itself be
 * Parcelable or a type that Parcel supports. Keeping rideTime private hides it from callers, yet
 * it is still parceled and compared like the other properties.
 */
@Parcelize
data class RideData(


    @SerializedName("engagement_id")
    var engagementId : String?,
    @SerializedName("session_id")
    var sessionId : String?,
    @SerializedName("accept_time")
    var acceptTime : String?,
    @SerializedName("ride_time")
    private var rideTime: Double,
    @SerializedName("distance")
    var distance: Double,
    @SerializedName("eta")
    var eta: Int,
    @SerializedName("arrived_at")
    val arrivedTime: String?,
    @SerializedName("eta_unixtimestamp")
    val etaTimestamp: Long?,

    @SerializedName("applicable_promo_id")
    var promoId : Long,
    @SerializedName("applicable_coupon_id")
    var couponId : Long,
    @SerializedName("applicable_promo_coupon_title")
    var promoCouponTitle : String?,

    /**
     * Driver Engagement
     */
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
    /**
     * Payment
     */
    @SerializedName("fare")
    var fare: Long,
    @SerializedName(value = "customer_fare", alternate = ["to_pay"])
    var customerFare: Double,
    @SerializedName("paid_using_stripe")
    val paidUsingStripe: Double,
    @SerializedName("paid_using_wallet")
    val paidUsingWallet: Double,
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
    @SerializedName(value = "marker_icon", alternate = ["invoice_icon"])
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
    @SerializedName("driver_info")
    var assignedDriverInfo: Driver?,
    @SerializedName("driver_up")
    var driverUpModel: DriverUpModel?,
    @SerializedName("is_pro_driver")
    val isProDriver: Boolean,
    @SerializedName("driver_pro_image_url")
    val driverProImageUrl: String?,
    @SerializedName("cooperative_name")
    var cooperativeName: String?,
    @SerializedName("preferred_payment_mode")
    var paymentOption: PaymentOption,
    @SerializedName(value = "currency")
    val currency: String?,
    @SerializedName(value = "final_fare_exclude_intrip_tip")
    val finalFareExcludeIntripTip : Double?,
    @SerializedName(value = "emergency_no")
    val emergencyNo : String?,
    @SerializedName(value = "is_be_now")
    val isBeNow : Boolean,
    @SerializedName(value = "discount_types")
    val discountTypes: List<DiscountType>?,
    @SerializedName(value = "manual_ride_request")
    val manualRideRequest : String?,
    @SerializedName(value = "note")
    val note : String?,
    @SerializedName(value = "pickup_time", alternate = ["pickup_datetime"])
    val pickupTime: String?,
    @SerializedName(value = "drop_time", alternate = ["drop_datetime"])
    val dropTime: String?,
    @SerializedName(value = "engagement_date")
    val engagementDate : String?,
    @SerializedName(value = "waiting_charges_applicable")
    val waitingChargesApplicable : Int,

    @SerializedName(value = "will_wait_customers_time")
    val waitTime : Double,
    @SerializedName(value = "distance_unit")
    val distanceUnit : String?,
    @SerializedName(value = "is_be_far")
    val isBeFar : Boolean,

    @SerializedName(value = "coming_backtime_remaining")
    val waitingTime : Double,
    @SerializedName(value = "coming_backtime_elapsed")
    val comingBackTime : Double,
    @SerializedName(value = "actual_waiting_time")
    val actualWaitingTime : Int,
    @SerializedName(value = "be_far_model")
    val beFar : BeFar?,

    @SerializedName(value = "images")
    val images : Images?,
    @SerializedName(value = "re_dispatch")
    val reDispatch : Boolean,

    @SerializedName(value = "stoppoints")
    val stopPoints : ArrayList<StopPoint>?,

    @SerializedName(value = "allow_change_destination")
    val allowChangeDestination : Boolean,
    @SerializedName(value = "status_version")
    val statusVersion : Long,
    @SerializedName(value = "first_ride", alternate = ["first_trip"])
    val isFirstRide : Boolean,
    @SerializedName(value = "rental_duration")
    val rentalDuration : Double,
    @SerializedName(value = "actual_duration")
    val actualDuration : Double,
    @SerializedName(value = "pickup_datetime")
    val pickupDatetime : String?,
    @SerializedName(value = "drop_datetime")
    val dropDatetime : String?,
    @SerializedName(value = "flags")
    val bookingEnums: BeBookingEnums?,
    @SerializedName(value = "rider")
    val rider: Rider?,
    @SerializedName(value = "recommend_save_trip")
    val isRecommendSaveTrip : Boolean,
    @SerializedName(value = "recommend_save_location")
    val isRecommendSaveLocation : Boolean,
    @SerializedName(value = "point_loyalty")
    val pointLoyalty : String?,

    @SerializedName(value = "lst_billboards")
    val lstBillBoards : List<BillBoard>?,

    @SerializedName(value = "is_booking")
    val isScheduledBooking : Boolean,
    @SerializedName(value = "booking_id")
    val bookingId : Long,
    @SerializedName(value = "scheduled_for")
    val scheduledFor : String?,
    @SerializedName(value = "status_code")
    val scheduledBookingStatus: BookingStatus?,

    @SerializedName(value = "pickup_at_from")
    val scheduledBookingPickupFrom: String?,
    @SerializedName(value = "pickup_at_to")
    val scheduledBookingPickupTo: String?,
    @SerializedName(value = "insurance_fee")
    val insuranceFee: Double?,


    @SerializedName(value = "insurance_ui")
    val insuranceUI: Insurance?,

    @SerializedName(value = "total_tip_amount")
    val totalTipAmount: Double?,
    @SerializedName(value = "preset_intrip_tip_amount")
    val pretipAmount: Double?,
    @SerializedName(value = "insurance_certificately_url")
    val insuranceCertUrl: String?,

    @SerializedName(value = "fare_customer_discount")
    val fareCustomerDiscount: Double,

    @SerializedName(value = "pickup_geofence_id")
    val pickupGeofenceId: Long?,
    @SerializedName(value = "dropoff_geofence_id")
    val dropoffGeofenceId: Long?,

    @SerializedName(value = "driver_in_perfect_ride")
    val driverInPerfectRide: Boolean,
    @SerializedName(value = "is_loi")
    val isLocationOfInterest: Boolean,
    @SerializedName(value = "perfect_ride_latitude")
    val perfectLatitude: Double,
    @SerializedName(value = "perfect_ride_longitude")
    val perfectLongitude: Double,

    @SerializedName(value = "free_call_available")
    val freeCallAvailable: Boolean,
    @SerializedName(value = "show_achievement")
    val isShowAchievement: Boolean,

    @SerializedName(value = "add_component")
    val addComponent: AddComponent?,
    @SerializedName(value = "can_change_pickup_location")
    val canChangePickupLocation : Boolean,

    @SerializedName(value = "apprequestride_timeout")
    val appRequestRideTimeOut : Long?,

    @SerializedName(value = "show_contract")
    val enableTransportContract : Boolean?,

    @SerializedName(value = "popup_warning_offline_promo")
    val popupWarningOfflineTrip : String?,
    @SerializedName(value = "enable_rent_by_day")
    val enableDailyCommute : Boolean?,
    @SerializedName(value = "allow_attach_invoice_intrip")
    val allowAttachInvoiceIntrip : Boolean?,
    @SerializedName(value = "save_transport_request_invoice_next_time")
    val saveTransInvoiceNextTrip : Boolean?,
    @SerializedName(value = "allow_rating_intrip")
    val allowRatingInTrip : Boolean?,
    @SerializedName(value = "speed_config")
    val speedConfig : SpeedConfig?,


    @SerializedName(value = "embedded_banner_url")
    val embeddedBannerUrl: String?,
    @SerializedName(value = "vehicle_banner_deeplink")
    val vehicleBannerDeeplink: String?,
    @SerializedName(value = "vehicle_marker_campaign_name")
    val vehicleMarkerCampaignName: String?,
    @SerializedName(value = "customer_miniapp_subscription")
    val subscription: Subscription?,


    @SerializedName(value = "is_pool_trip")
    val isPoolTrip: Boolean?,
    @SerializedName(value = "pool_trip_note")
    val poolTripNote: String?,
    @SerializedName(value = "rider_pool_trip_status")
    val poolTripStackingStatus: String?,
    @SerializedName(value = "rider_pool_trip_icon_url")
    val poolTripStackingIcon: String?,

    @SerializedName(value = "recommend_points")
    val routePoints: List<RoutePoint?>?,

    @SerializedName(value = "service_note")
    val serviceNote: String?,
    @SerializedName(value = "discount_items")
    val discountItems: List<DiscountItem?>?,
    @SerializedName(value = "showFAB")
    val findNewDriver: FindNewDriver?,
    @SerializedName(value = "vehicle_upgrade")
    val vehicleUpgrade: VehicleUpgrade?,
    @SerializedName(value = "charge_be_one")
    val chargeBeOne: ChargeBeOne?,
    @SerializedName(value = "fixed_route_data")
    val fixedRouteData: FixedRouteData?,

    ) : Parcelable
