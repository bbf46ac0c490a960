/*
 * Holds one ride's booking, driver, location and fare data, read from the JSON keys named by
 * @SerializedName and passed between Android components as a Parcelable. Only properties declared
 * in the primary constructor are written to a Parcel. Everything declared in the class body comes
 * back with its initializer after unparceling. getTripFares reads the fare, debt, discount, toll,
 * points, tip, insurance and subscription fields together with currency, and turns them into an
 * ordered list of display rows, so those fields must be filled before it is called.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.DriverUpModel
import xyz.be.core.data.models.Images
import xyz.be.core.data.models.VehicleInfo
import xyz.be.customer.R
import xyz.be.customer.datastructure.Insurance
import xyz.be.customer.datastructure.VehicleUpgrade
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.models.TripFare

/**
 * Every constructor property except paymentOption has a default, so a caller building one by hand
 * must pass at least paymentOption. isBeNow accepts either "is_benow" or "is_be_now" in JSON.
 * discountTypes is private and is read in getTripFares only through getDiscountTypes().
 */
@Parcelize
data class RideData(
    @SerializedName("engagement_id")
    var engagementId: String? = "",
    @SerializedName("vehicle_icons")
    var iconSet: String? = "",

    @SerializedName("payment_type")
    var paymentOption: PaymentOption,

    @SerializedName("pickup_location_latitude")
    var pickupLatitude: Double = 0.0,
    @SerializedName("pickup_location_longitude")
    var pickupLongitude: Double = 0.0,

    @SerializedName("pickup_location_address")
    var pickupAddress: String? = "",

    @SerializedName("pickup_location_name")
    var pickupName: String? = "",

    @SerializedName("accept_time")
    var acceptTime: String? = null,

    @SerializedName("distance")
    var distance: Double = 0.0,

    @SerializedName("applicable_coupon_id")
    var couponId: Long = 0L,

    @SerializedName("applicable_promo_coupon_title")
    var promoCouponTitle: String? = null,

    @SerializedName("driver_id")
    var driverId: String? = null,

    @SerializedName("driver_name")
    var driverName: String? = null,

    @SerializedName("driver_image")
    var driverImage: String? = null,

    @SerializedName("vehicle_type")
    var vehicleType: Int = 0,

    @SerializedName("vehicle_name")
    var vehicleName: String = "",

    @SerializedName("accept_latitude")
    var acceptLatitude: Double = 0.0,
    @SerializedName("accept_longitude")
    var acceptLongitude: Double = 0.0,

    @SerializedName("destination_address")
    var dropAddress: String? = "",

    @SerializedName("current_location_latitude")
    var currentLocationLatitude: String? = null,

    @SerializedName("current_location_longitude")
    var currentLocationLongitude: String? = null,

    @SerializedName("chat_enabled")
    var chatEnabled: Boolean = false,

    @SerializedName("cancel_trip_available")
    var cancelTripAvailable: Boolean = false,

    @SerializedName("change_destination_available")
    var changeDestinationAvailable: Boolean = false,

    @SerializedName("fare")
    var fare: Long = 0,

    @SerializedName("toll_charge")
    var tollCharge: Double = 0.0,

    @SerializedName("debt_money")
    var debtMoney: Double = 0.0,

    @SerializedName("total_debt_amount")
    var totalDebtAmount: Double = 0.0,

    @SerializedName("driver_trophy_image")
    var driverTrophyImage: String? = null,

    @SerializedName("driver_up_url")
    var driverUpUrl: String? = null,

    @SerializedName("driver_up_web_title")
    var driverUpWebTitle: String? = null,

    @SerializedName("user_name")
    var userName: String? = null,

    @SerializedName("user_image")
    var userImage: String? = null,

    @SerializedName("driver_car_no")
    var driverCarNo: String? = null,

    @SerializedName("driver_car_image")
    var driverCarImage: String? = null,

    @SerializedName("vehicle_info")
    var vehicleInfo: VehicleInfo? = null,

    @SerializedName("driver_info")
    var assignedDriverInfo: Driver? = null,

    @SerializedName("driver_up")
    var driverUpModel: DriverUpModel? = null,

    @SerializedName("is_pro_driver")
    val isProDriver: Boolean = false,

    @SerializedName("cooperative_name")
    var cooperativeName: String? = null,

    @SerializedName("currency")
    var currency: String? = null,

    @SerializedName(value = "is_benow", alternate = ["is_be_now"])
    var isBeNow: Boolean = false,

    @SerializedName("discount")
    private var discountTypes: List<DiscountType>? = null,

    @SerializedName("waiting_charges_applicable")
    var waitingChargesApplicable: Int = 0,

    @SerializedName("wait_time")
    var waitTime: Double = 0.0,

    @SerializedName("distance_unit")
    var distanceUnit: String? = null,

    @SerializedName("is_befar")
    var isBeFar: Boolean = false,

    @SerializedName("waiting_time")
    var waitingTime: Double = 0.0,
    @SerializedName("coming_back_time")
    var comingBackTime: Double = 0.0,

    @SerializedName("actual_waiting_time")
    var actualWaitingTime: Int = 0,
    @SerializedName("allow_change_destination")
    var allowChangeDestination: Boolean = false,

    @SerializedName("is_first_ride")
    var isFirstRide: Boolean = false,

    @SerializedName("actual_duration")
    var actualDuration: Double = 0.0,

    @SerializedName("booking_service_type")
    var bookingEnums: BeBookingEnums? = null,

    @SerializedName("is_recommend_save_trip")
    var isRecommendSaveTrip: Boolean = false,

    @SerializedName("is_recommend_save_location")
    var isRecommendSaveLocation: Boolean = false,

    @SerializedName("is_scheduled_booking")
    var isScheduledBooking: Boolean = false,

    @SerializedName("booking_id")
    var bookingId: Long = 0,

    @SerializedName("insurance_fee")
    var insuranceFee: Double? = null,

    @SerializedName("total_tip_amount")
    var totalTipAmount: Double? = null,

    @SerializedName("pool_fare_customer_discount")
    var fareCustomerDiscount: Double = 0.0,
    @SerializedName("driver_in_perfect_ride")
    var driverInPerfectRide: Boolean = false,
    @SerializedName("is_location_of_interest")
    var isLocationOfInterest: Boolean = false,

    @SerializedName("show_achievement")
    val isShowAchievement: Boolean = false,

    @SerializedName("can_change_pickup_location")
    var canChangePickupLocation: Boolean = false,

    @SerializedName("app_request_ride_timeout")
    var appRequestRideTimeOut: Long? = null,

    @SerializedName("allow_attach_invoice_intrip")
    var allowAttachInvoiceIntrip: Boolean? = null,

    @SerializedName("vehicle_banner_deeplink")
    val vehicleBannerDeeplink: String? = null,

    @SerializedName("vehicle_marker_campaign_name")
    val vehicleMarkerCampaignName: String? = null,

    @SerializedName("subscription")
    val subscription: Subscription? = null,

    @SerializedName("is_pool_trip")
    val isPoolTrip: Boolean? = null,

    @SerializedName("discount_items")
    val discountItems: List<DiscountItem>? = null,

    @SerializedName("vehicle_upgrade_popup")
    val vehicleUpgrade: VehicleUpgrade? = null,

    @SerializedName("charged_be_points_display")
    val chargeBeOne: ChargeBeOne? = null,
) : Parcelable {
    // Marked @IgnoredOnParcel, like the other annotated body fields below, so its value is lost
    // across a Parcel round trip and reverts to null.
    @IgnoredOnParcel
    var markerIcon: String? = null

    // Starts at 1.0 and returns to 1.0 after unparceling, whatever value was set before.
    @IgnoredOnParcel
    var fareFactor: Double = 1.0

    @IgnoredOnParcel
    var paidUsingCorporate: Double = 0.0

    // This body property can be filled by Gson from "destination_place_id", but Parcelize does not
    // write it, so a parceled copy has null here even without @IgnoredOnParcel.
    @SerializedName("destination_place_id")
    var dropPlaceId: String? = null

    @IgnoredOnParcel
    var eta = 0

    // dropLatitude and dropLongitude behave the same way: they are read from JSON, yet both are
    // 0.0 after unparceling.
    @SerializedName("destination_latitude")
    var dropLatitude = 0.0

    @SerializedName("destination_longitude")
    var dropLongitude = 0.0

    // opDropLatitude and opDropLongitude are kept apart from dropLatitude and dropLongitude, and
    // nothing in this class copies one pair into the other.
    @IgnoredOnParcel
    var opDropLatitude = 0.0

    @IgnoredOnParcel
    var opDropLongitude = 0.0

    @SerializedName("destination_name")
    var dropName: String? = null

    // getTripFares does not read this value; the breakdown is built from fare and the separate
    // component fields instead.
    @SerializedName("final_fare_exclude_intrip_tip")
    var finalFareExcludeIntripTip: Double? = null

    // The unannotated body fields from here down are also outside the constructor, so none of them
    // survive parceling.
    var images: Images? = null

    @SerializedName("billboard")
    var lstBillBoards: List<BillBoard>? = null

    var phoneNo: String? = null

    var emergencyNo: String? = null

    var manualRideRequest: String? = null

    var note: String? = null

    var dropTime: String? = null

    var engagementDate: String? = null

    var pickupDatetime: String? = null

    var dropDatetime: String? = null

    var insuranceUI: Insurance? = null

    var insuranceCertUrl: String? = null

    var pickupGeofenceId: Long? = null

    var dropoffGeofenceId: Long? = null

    // Defaults to 0.0, the same as an unset coordinate, so 0.0 alone cannot tell "not set" apart
    // from a real zero.
    var perfectLatitude: Double = 0.0

    var perfectLongitude: Double = 0.0

    var enableDailyCommute: Boolean? = null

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
            for (type in getDiscountTypes()) {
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
}
