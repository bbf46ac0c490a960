/*
 * Holds one ride's state as the server reports it: identifiers and timing, driver and vehicle
 * details, pickup, drop, accept, request and current coordinates, the fare and payment breakdown,
 * and flags that switch on in-trip actions such as chat, share, cancel, destination change and
 * SOS. Gson maps JSON keys onto the constructor properties through @SerializedName, and several
 * properties also accept an alternate key, so one model can read more than one payload shape. The
 * class implements Parcelable so it can be passed through Android Bundles and Intents. Its
 * hand-written equals decides when two snapshots count as the same ride state, comparing the
 * constructor properties and many further ride properties.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.DriverUpModel
import xyz.be.core.data.models.VehicleInfo
import xyz.be.model.type.EngagementStatus

/**
 * Most properties are var, so a parsed instance can be updated in place; arrivedTime,
 * etaTimestamp, paidUsingStripe, paidUsingWallet, isProDriver and driverProImageUrl are val. Every
 * default is zero, false or null. Status, vehicleName and paymentOption have no default, so any
 * direct constructor call must supply those three. For keys with an alternate, Gson reads either
 * name but writes only the primary one. For example, a payload carrying "to_pay": 12.5 fills
 * customerFare. If both "customer_fare" and "to_pay" appear, the one parsed last wins. The
 * current-location coordinates are Strings, unlike the other coordinates, which are Doubles.
 */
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
    @SerializedName("status") var status: EngagementStatus,
    @SerializedName("vehicle_type") var vehicleType: Int = 0,
    @SerializedName("vehicle_name") var vehicleName: String,
    @SerializedName("pick_up_place_id") var pickupPlaceId: String? = null,
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"]) var pickupLatitude: Double = 0.0,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"]) var pickupLongitude: Double = 0.0,
    @SerializedName(value = "pickup_location_address", alternate = ["pickup_address"]) private var pickupAddress: String? = null,
    @SerializedName("pickup_location_address_name") private var pickupName: String? = null,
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
    @SerializedName("fare") var fare: Long = 0L,
    @SerializedName(value = "customer_fare", alternate = ["to_pay"]) var customerFare: Double = 0.0,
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
    @SerializedName("preferred_payment_mode") var paymentOption: PaymentOption
) : Parcelable {

    // Nullable doubles are compared as objects (equals), primitive doubles via compareTo.
    override fun equals(other: Any?): Boolean {
        // Identity short-circuit: an instance always equals itself, and comparing a reference with
        // itself skips the walk through well over a hundred property comparisons below.
        if (this === other) return true
        // Returns false for null and for any other type. After this check, the smart cast lets the
        // chain below read other's properties directly. That includes the private pickupAddress
        // and pickupName, because Kotlin's private is visible across instances of the same class.
        // A data class cannot be open, so no subclass instance can reach this point, and the type
        // check gives the same answer in both directions.
        if (other !is RideData) return false
        // Two rides are equal only when every listed property matches, and evaluation stops at the
        // first mismatch because && short-circuits. For the non-null Double fields, compareTo
        // differs from ==: 0.0 and -0.0 compare unequal here, while two NaN values compare equal.
        // So a ride whose fareFactor is NaN still equals its own copy. Nested objects such as
        // vehicleInfo, assignedDriverInfo and driverUpModel, and the other referenced properties,
        // are compared with their own equals. A newly added property that should affect equality
        // has to be appended to this chain, or equals will not notice changes to it.
        return engagementId == other.engagementId && sessionId == other.sessionId && acceptTime == other.acceptTime && rideTime.compareTo(other.rideTime) == 0 && distance.compareTo(other.distance) == 0 && eta == other.eta && arrivedTime == other.arrivedTime && etaTimestamp == other.etaTimestamp && promoId == other.promoId && couponId == other.couponId && promoCouponTitle == other.promoCouponTitle && driverId == other.driverId && driverName == other.driverName && driverImage == other.driverImage && status == other.status && vehicleType == other.vehicleType && vehicleName == other.vehicleName && pickupPlaceId == other.pickupPlaceId && pickupLatitude.compareTo(other.pickupLatitude) == 0 && pickupLongitude.compareTo(other.pickupLongitude) == 0 && pickupAddress == other.pickupAddress && pickupName == other.pickupName && dropPlaceId == other.dropPlaceId && dropLatitude.compareTo(other.dropLatitude) == 0 && dropLongitude.compareTo(other.dropLongitude) == 0 && dropAddress == other.dropAddress && opDropLatitude.compareTo(other.opDropLatitude) == 0 && opDropLongitude.compareTo(other.opDropLongitude) == 0 && dropName == other.dropName && acceptLatitude.compareTo(other.acceptLatitude) == 0 && acceptLongitude.compareTo(other.acceptLongitude) == 0 && requestLatitude.compareTo(other.requestLatitude) == 0 && requestLongitude.compareTo(other.requestLongitude) == 0 && currentLocationLatitude == other.currentLocationLatitude && currentLocationLongitude == other.currentLocationLongitude && requestEInvoiced == other.requestEInvoiced && startTime == other.startTime && chatEnabled == other.chatEnabled && shareAvailable == other.shareAvailable && cancelTripAvailable == other.cancelTripAvailable && changeDestinationAvailable == other.changeDestinationAvailable && sosAvailable == other.sosAvailable && fare == other.fare && customerFare.compareTo(other.customerFare) == 0 && paidUsingStripe.compareTo(other.paidUsingStripe) == 0 && paidUsingWallet.compareTo(other.paidUsingWallet) == 0 && paidUsingCorporate.compareTo(other.paidUsingCorporate) == 0 && tollCharge.compareTo(other.tollCharge) == 0 && debtMoney.compareTo(other.debtMoney) == 0 && totalDebtAmount.compareTo(other.totalDebtAmount) == 0 && fareFactor.compareTo(other.fareFactor) == 0 && iconSet == other.iconSet && markerIcon == other.markerIcon && driverTrophyImage == other.driverTrophyImage && driverUpUrl == other.driverUpUrl && driverUpWebTitle == other.driverUpWebTitle && userName == other.userName && phoneNo == other.phoneNo && userImage == other.userImage && driverCarNo == other.driverCarNo && rating == other.rating && driverCarImage == other.driverCarImage && vehicleInfo == other.vehicleInfo && assignedDriverInfo == other.assignedDriverInfo && driverUpModel == other.driverUpModel && isProDriver == other.isProDriver && driverProImageUrl == other.driverProImageUrl && cooperativeName == other.cooperativeName && paymentOption == other.paymentOption && currency == other.currency && (finalFareExcludeIntripTip as Any?) == other.finalFareExcludeIntripTip && emergencyNo == other.emergencyNo && isBeNow == other.isBeNow && discountTypes == other.discountTypes && manualRideRequest == other.manualRideRequest && note == other.note && pickupTime == other.pickupTime && dropTime == other.dropTime && engagementDate == other.engagementDate && waitingChargesApplicable == other.waitingChargesApplicable && waitTime.compareTo(other.waitTime) == 0 && distanceUnit == other.distanceUnit && isBeFar == other.isBeFar && waitingTime.compareTo(other.waitingTime) == 0 && comingBackTime.compareTo(other.comingBackTime) == 0 && actualWaitingTime == other.actualWaitingTime && beFar == other.beFar && images == other.images && reDispatch == other.reDispatch && stopPoints == other.stopPoints && allowChangeDestination == other.allowChangeDestination && statusVersion == other.statusVersion && isFirstRide == other.isFirstRide && rentalDuration.compareTo(other.rentalDuration) == 0 && actualDuration.compareTo(other.actualDuration) == 0 && pickupDatetime == other.pickupDatetime && dropDatetime == other.dropDatetime && bookingEnums == other.bookingEnums && rider == other.rider && isRecommendSaveTrip == other.isRecommendSaveTrip && isRecommendSaveLocation == other.isRecommendSaveLocation && pointLoyalty == other.pointLoyalty && lstBillBoards == other.lstBillBoards && isScheduledBooking == other.isScheduledBooking && bookingId == other.bookingId && scheduledFor == other.scheduledFor && scheduledBookingStatus == other.scheduledBookingStatus && scheduledBookingPickupFrom == other.scheduledBookingPickupFrom && scheduledBookingPickupTo == other.scheduledBookingPickupTo && (insuranceFee as Any?) == other.insuranceFee && insuranceUI == other.insuranceUI && (totalTipAmount as Any?) == other.totalTipAmount && (pretipAmount as Any?) == other.pretipAmount && insuranceCertUrl == other.insuranceCertUrl && fareCustomerDiscount.compareTo(other.fareCustomerDiscount) == 0 && pickupGeofenceId == other.pickupGeofenceId && dropoffGeofenceId == other.dropoffGeofenceId && driverInPerfectRide == other.driverInPerfectRide && isLocationOfInterest == other.isLocationOfInterest && perfectLatitude.compareTo(other.perfectLatitude) == 0 && perfectLongitude.compareTo(other.perfectLongitude) == 0 && freeCallAvailable == other.freeCallAvailable && isShowAchievement == other.isShowAchievement && addComponent == other.addComponent && canChangePickupLocation == other.canChangePickupLocation && appRequestRideTimeOut == other.appRequestRideTimeOut && enableTransportContract == other.enableTransportContract && popupWarningOfflineTrip == other.popupWarningOfflineTrip && enableDailyCommute == other.enableDailyCommute && allowAttachInvoiceIntrip == other.allowAttachInvoiceIntrip && saveTransInvoiceNextTrip == other.saveTransInvoiceNextTrip && allowRatingInTrip == other.allowRatingInTrip && speedConfig == other.speedConfig && embeddedBannerUrl == other.embeddedBannerUrl && vehicleBannerDeeplink == other.vehicleBannerDeeplink && vehicleMarkerCampaignName == other.vehicleMarkerCampaignName && subscription == other.subscription && isPoolTrip == other.isPoolTrip && poolTripNote == other.poolTripNote && poolTripStackingStatus == other.poolTripStackingStatus && poolTripStackingIcon == other.poolTripStackingIcon && routePoints == other.routePoints && serviceNote == other.serviceNote && discountItems == other.discountItems && findNewDriver == other.findNewDriver && vehicleUpgrade == other.vehicleUpgrade && chargeBeOne == other.chargeBeOne && fixedRouteData == other.fixedRouteData
    }

}
