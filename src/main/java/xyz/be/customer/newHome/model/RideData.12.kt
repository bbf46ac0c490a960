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

// The parcel layout follows the order of the constructor parameters.
@Parcelize
data class RideData(

    val engagementId: String,
    val pickupAddress: String,
    val pickupCity: String,
    val pickupLat: Double,
    val pickupLng: Double,
    val pickupZoneId: Int,
    val dropAddress: String,
    val dropTime: Long?,
    val createdAt: Long,
    val updatedAt: Long,
    val rideCode: String,
    val estimatedPrice: String,
    val estimatedDuration: String,
    val estimatedDistance: String,

    @SerializedName("status")
    var status: EngagementStatus,
    val statusCode: Int,

    val dropCity: String,
    val dropArea: String,
    val dropLat: Double,
    val dropLng: Double,
    val tripId: String,
    val tripCode: String,
    val tripStatus: String,
    val tripStartTime: Double,
    val tripEndTimeDuration: Double,
    val tripDurationText: String,
    val tripEndLat: Double,
    val tripEndLng: Double,
    val tripDistanceText: String,
    val tripPrice: Double,
    val tripBasePrice: Double,
    val tripDistance: Double,
    val tripSurcharge: Double,

    val paymentTitle: String,
    val payDescription: String,

    val seatCount: Int,
    val seatDetails: String,

    val promoAmount: Boolean,
    val isPeakTime: Boolean,
    val isSharedRide: Boolean,
    val isScheduled: Boolean,
    val isRoundTrip: Boolean,
    val roundTripTime: Long,

    val baseFare: Double,
    val distanceFare: Double,
    val timeFare: Double,
    val surgeMultiplier: Double,
    val discountAmount: Double,
    val taxAmount: Double,
    val tollFee: Double,
    val totalFare: Double,

    val connectionNumber: String,
    val connectionName: String,
    val connectionEngagement: String,
    val connectionEngagementId: String,
    val connectionEngagementCode: String,
    val connectionEngagementStatus: String,
    val connectionEngagementTitle: String,
    val connectionEngagementSubtitle: String,
    val connectionVehicle: String,
    val connectionVehicleNumber: String,
    val connectionDriver: String,

    val vehicleInfo: VehicleInfo?,
    val driver: Driver?,
    val duo: DriverUpModel?,
    val isOnLive: Boolean,

    val paymentId: String,
    val paymentCode: String,

    @SerializedName("paymentOption")
    val paymentOption: PaymentOption,

    val paymentLabel: String,
    val amount: Double?,
    val select: String,
    val isActive: Boolean,

    val discountTypes: ArrayList<DiscountType>?,

    val timeLabel: String,
    val subTitle: String,
    val day: String,
    val month: String,
    val price: String,

    val rideType: Int,
    val distanceValue: Double,
    val distanceText: String,
    val isFlexibleSchedule: Boolean,
    val shopLat: Double,
    val shopLng: Double,
    val shopId: Int,
    @SerializedName("far") val far: BeFar?,
    @SerializedName("images") var images: Images?,
    val isOverRadius: Boolean,
    val stopPoints: ArrayList<StopPoint>?,
    val isPaid: Boolean,
    val ridePaidAt: Long,
    val isRideHidden: Boolean,
    val driverLat: Double,
    val driverLng: Double,
    val rideDetails: String,
    val rideTitle: String,
    val bookingType: BeBookingEnums?,

    @SerializedName("rider")
    var rider: Rider?,


    val isGuest: Boolean,
    val isSuperAdmin: Boolean,
    val guestRideCode: String,
    val rideBoards: ArrayList<BillBoard>?,
    val isRideReady: Boolean,
    val rideReadyTime: Long,
    val bookingId: String,

    val bookingStatus: BookingStatus?,
    val bookingMessage: String,
    val bookingTitle: String,
    val bookingCharge: Double?,
    val beInsurance: Insurance?,
    val serviceInsuranceCharge: Double?,
    val serviceInsuranceTax: Double?,
    val serviceDescription: String,
    val serviceInsuranceAmount: Double,


    val tripStartDate: Long?,
    val tripEndDate: Long?,
    val isCancelUpdate: Boolean,
    val isPainting: Boolean,
    val lat: Double,
    val lang: Double,
    val isDoster: Boolean,
    val isComplete: Boolean,
    val driverUpdate: AddComponent?,
    val ready: Boolean,
    val readyUpdatedTime: Long?,
    val isReadyUpdate: Boolean?,
    val bookingViolationMessage: String,
    val isSuspended: Boolean?,
    val isViolated: Boolean?,
    val isBlur: Boolean?,
    val isPlate: Boolean?,
    val speedConfig: SpeedConfig?,
    val beSpeedLimitMessage: String,
    val beSpeedLimitTitle: String,
    val beSpeed: String,
    @SerializedName("subscription")
    val subscription: Subscription?,
    val hasSubscription: Boolean?,
    val subscriptionCycle: String,
    val subscriptionPlanName: String,
    val beWalletBalance: String,
    val routePoints: ArrayList<RoutePoint>?,
    val modeDescription: String,
    val beDiscounts: ArrayList<DiscountItem>?,
    var newDriver: FindNewDriver?,
    var upgrade: VehicleUpgrade?,
    var changeFare: ChargeBeOne?,
    var rideZone: FixedRouteData?
) : Parcelable
