/*
 * Holds the state of one ride as Gson reads it from JSON and writes that state into an Android
 * Parcel so it can be passed between components. Each field is bound to a JSON key through
 * SerializedName, and some fields accept alternate keys. Everything else is done by writeToParcel,
 * which writes the fields one after another in a fixed order. That order is the parcel layout, so
 * code that reads the parcel back must read the same types in the same sequence. Nullable values
 * are written with a leading 0/1 presence flag, and lists are also preceded by their size.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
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
 * Implements Parcelable, but only the writing side of the contract appears here. Every field is
 * private, and writeToParcel is the one method that reads them all.
 */
class RideData : Parcelable{

    //RideId
    @SerializedName("engagement_id")
    private var engagementId : String?= null

    @SerializedName("session_id")
    private var sessionId : String?= null

    //AcceptTiming
    @SerializedName("accept_time")
    private var acceptTime : String?= null

    //Expected duration of the ride
    @SerializedName("ride_time")
    private var rideTime : Double = 0.0

    // Expected distance to cover before arrival
    @SerializedName("distance")
    private var distance : Double = 0.0

    //Expected driver arrival time
    @SerializedName("eta")
    private var eta : Int = 0

    //System time at which the driver arrived (assuming the driver has arrived and has marked his status as `arrived`)
    @SerializedName("arrived_at")
    private val arrivedTime : String ?= null

    //Time at which the driver is supposed to arrive at the pickup location
    @SerializedName("eta_unixtimestamp")
    private val etaTimestamp : Long ?= null

    //Promo Id
    @SerializedName("applicable_promo_id")
    private var promoId : Long = 0L

    //Coupon Id
    @SerializedName("applicable_coupon_id")
    private var couponId : Long = 0L

    //Promo coupon title
    @SerializedName("applicable_promo_coupon_title")
    private var promoCouponTitle : String ?= null

    //The driver id
    @SerializedName("driver_id")
    private var driverId : String?= null

    //The driver name
    @SerializedName("driver_name")
    private var driverName : String?= null

    //The driver image
    @SerializedName("driver_image")
    private var driverImage : String?= null

    //Ride status
    @SerializedName("status")
    private lateinit var status : EngagementStatus

    //Vehicle type
    @SerializedName("vehicle_type")
    private var vehicleType : Int = 0

    //Vehicle name
    @SerializedName("vehicle_name")
    private lateinit var vehicleName : String

    //Pickup Location Id
    @SerializedName("pick_up_place_id")
    private var pickupPlaceId : String?= null

    //latitude
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"])
    private var pickupLatitude : Double = 0.0

    //longitude
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"])
    private var pickupLongitude : Double = 0.0

    //Pickup Address
    @SerializedName(alternate = ["pickup_address"], value = "pickup_location_address")
    private var pickupAddress : String?= null

    //Pickup Address Name
    @SerializedName("pickup_location_address_name")
    private var pickupName : String?= null

    //Drop Location Id
    @SerializedName("op_drop_place_id")
    private var dropPlaceId : String?= null

    //latitude
    @SerializedName("drop_latitude")
    private var dropLatitude : Double = 0.0

    //longitude
    @SerializedName("drop_longitude")
    private var dropLongitude : Double = 0.0

    //Drop Address
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"])
    private var dropAddress : String?= null

    //Operator Drop Latitude
    @SerializedName("op_drop_latitude")
    private var opDropLatitude: Double = 0.0

    //Operator Drop Longitude
    @SerializedName("op_drop_longitude")
    private var opDropLongitude: Double = 0.0

    //Drop Address Name
    @SerializedName("drop_location_address_name")
    private var dropName : String?= null

    //latitude
    @SerializedName("accept_latitude")
    private var acceptLatitude : Double = 0.0

    //longitude
    @SerializedName("accept_longitude")
    private var acceptLongitude : Double = 0.0

    //latitude
    @SerializedName("request_latitude")
    private var requestLatitude : Double= 0.0

    //longitude
    @SerializedName("request_longitude")
    private var requestLongitude : Double = 0.0

    //latitude
    @SerializedName("current_location_latitude")
    private var currentLocationLatitude : String ?= null

    //longitude
    @SerializedName("current_location_longitude")
    private var currentLocationLongitude : String ?= null

    /**
     * Written as the raw int at the requestEInvoiced write, so values other than 0 or 1 from the
     * JSON also pass through into the parcel unchanged.
     */
    @SerializedName("request_e_invoiced")
    private var requestEInvoiced : Int = 0 // 0 -> not E-Invoice, 1 -> E-Invoice

    @SerializedName("start_time")
    private var startTime : String?= null

    @SerializedName("chat_enabled")
    private var chatEnabled = false

    @SerializedName("share_available")
    private var shareAvailable = false

    @SerializedName("cancel_trip_available")
    private var cancelTripAvailable = false

    @SerializedName("change_destination_available")
    private var changeDestinationAvailable = false

    @SerializedName("sos_available")
    private var sosAvailable = false

    @SerializedName("fare")
    private var fare : Long = 0L

    /**
     * Gson fills this from either "customer_fare" or "to_pay". If a payload carries both keys, the
     * one that appears later in the JSON decides the value.
     */
    @SerializedName(value = "customer_fare",  alternate = ["to_pay"])
    private var customerFare : Double = 0.0

    /**
     * This and the next payment field are declared val with a 0.0 default. Their values are still
     * written into the parcel beside paidUsingCorporate.
     */
    @SerializedName("paid_using_stripe")
    private val paidUsingStripe : Double = 0.0

    @SerializedName("paid_using_wallet")
    private val paidUsingWallet : Double = 0.0

    @SerializedName("paid_using_corporate")
    private var paidUsingCorporate : Double = 0.0

    @SerializedName("toll_charge")
    private var tollCharge : Double = 0.0

    @SerializedName("debt_money")
    private var debtMoney : Double = 0.0

    @SerializedName("total_debt_amount")
    private var totalDebtAmount : Double = 0.0

    @SerializedName("fare_factor")
    private var fareFactor : Double = 0.0

    @SerializedName("icon_set")
    private var iconSet : String?= null

    @SerializedName( value = "marker_icon", alternate = ["invoice_icon"])
    private var markerIcon : String?= null

    @SerializedName("driver_trophy_image")
    private var driverTrophyImage : String?= null

    @SerializedName("driver_up_url")
    private var driverUpUrl : String ?= null

    @SerializedName("driver_up_web_title")
    private var driverUpWebTitle : String ?= null

    @SerializedName("user_name")
    private var userName : String?= null

    @SerializedName("phone_no")
    private var phoneNo : String?= null

    @SerializedName("user_image")
    private var userImage : String?= null

    @SerializedName("driver_car_no")
    private var driverCarNo : String?= null

    /**
     * The rating is kept as a String, filled from "rating" or "driver_rating", and parcelled with
     * writeString rather than as a number.
     */
    @SerializedName(value = "rating", alternate = ["driver_rating"])
    private var rating : String?= null

    @SerializedName("driver_car_image")
    private var driverCarImage : String?= null

    /**
     * Optional nested objects such as this one are written inline by writeToParcel after a
     * presence flag. They are not written through writeParcelable, so no class name goes into the
     * parcel.
     */
    @SerializedName("vehicle_info")
    private var vehicleInfo : VehicleInfo? = null

    @SerializedName("driver_info")
    private var assignedDriverInfo : Driver? = null

    @SerializedName("driver_up")
    private var driverUpModel : DriverUpModel? = null

    @SerializedName("is_pro_driver")
    private val isProDriver: Boolean = false

    @SerializedName("driver_pro_image_url")
    private val driverProImageUrl: String? = null

    /**
     * @param cooperativeName is the name of organisation
     * driver belongs to.
     * This variable will be null if driver does not
     * belongs to any organization.
     */
    @SerializedName("cooperative_name")
    private var cooperativeName:String? = null

    /**
     * Like status and vehicleName, this is lateinit and has no default. It must be set before
     * writeToParcel runs, because reading its name there throws
     * UninitializedPropertyAccessException if it was never assigned.
     */
    @SerializedName("preferred_payment_mode")
    private lateinit var paymentOption : PaymentOption

    /**
     * Writes every field in declaration order and then the fields that follow. Strings go through
     * writeString, which accepts null, so plain String? fields need no flag. Nullable numbers,
     * Booleans, enums, objects and lists are written as a 0/1 flag followed by the value. Moving,
     * inserting or removing any write changes the offsets of everything after it, and a reader
     * that does not follow the same change will read the wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(engagementId)
        parcel.writeString(sessionId)
        parcel.writeString(acceptTime)
        parcel.writeDouble(rideTime)
        parcel.writeDouble(distance)
        parcel.writeInt(eta)
        parcel.writeString(arrivedTime)
        // With etaTimestamp = 1234 this writes the int 1 and then the long 1234. When it is null
        // only the int 0 is written, so a reader can tell an absent timestamp apart from a real
        // one.
        etaTimestamp?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeLong(promoId)
        parcel.writeLong(couponId)
        parcel.writeString(promoCouponTitle)
        parcel.writeString(driverId)
        parcel.writeString(driverName)
        parcel.writeString(driverImage)
        // Enums are stored by constant name, so status ACCEPTED would be written as the string
        // "ACCEPTED". Renaming an enum constant breaks any reader that maps the name back with
        // valueOf.
        parcel.writeString(status.name)
        parcel.writeInt(vehicleType)
        parcel.writeString(vehicleName)
        parcel.writeString(pickupPlaceId)
        parcel.writeDouble(pickupLatitude)
        parcel.writeDouble(pickupLongitude)
        parcel.writeString(pickupAddress)
        parcel.writeString(pickupName)
        parcel.writeString(dropPlaceId)
        parcel.writeDouble(dropLatitude)
        parcel.writeDouble(dropLongitude)
        parcel.writeString(dropAddress)
        parcel.writeDouble(opDropLatitude)
        parcel.writeDouble(opDropLongitude)
        parcel.writeString(dropName)
        parcel.writeDouble(acceptLatitude)
        parcel.writeDouble(acceptLongitude)
        parcel.writeDouble(requestLatitude)
        parcel.writeDouble(requestLongitude)
        // The current-location coordinates are Strings, unlike the other coordinates, so they are
        // written with writeString and may be null.
        parcel.writeString(currentLocationLatitude)
        parcel.writeString(currentLocationLongitude)
        parcel.writeInt(requestEInvoiced)
        parcel.writeString(startTime)
        // Booleans are stored as ints: true becomes 1 and false becomes 0. This works at every API
        // level, whereas Parcel.writeBoolean exists only from API 29.
        parcel.writeInt(if (chatEnabled) 1 else 0)
        parcel.writeInt(if (shareAvailable) 1 else 0)
        parcel.writeInt(if (cancelTripAvailable) 1 else 0)
        parcel.writeInt(if (changeDestinationAvailable) 1 else 0)
        parcel.writeInt(if (sosAvailable) 1 else 0)
        // The fare is written as a long, while customerFare and the amounts after it are written
        // as doubles. A reader has to match each width exactly.
        parcel.writeLong(fare)
        parcel.writeDouble(customerFare)
        parcel.writeDouble(paidUsingStripe)
        parcel.writeDouble(paidUsingWallet)
        parcel.writeDouble(paidUsingCorporate)
        parcel.writeDouble(tollCharge)
        parcel.writeDouble(debtMoney)
        parcel.writeDouble(totalDebtAmount)
        parcel.writeDouble(fareFactor)
        parcel.writeString(iconSet)
        parcel.writeString(markerIcon)
        parcel.writeString(driverTrophyImage)
        parcel.writeString(driverUpUrl)
        parcel.writeString(driverUpWebTitle)
        parcel.writeString(userName)
        parcel.writeString(phoneNo)
        parcel.writeString(userImage)
        parcel.writeString(driverCarNo)
        parcel.writeString(rating)
        parcel.writeString(driverCarImage)

        // Each present object writes the flag 1 and then writes its own fields into the same
        // parcel through its writeToParcel. The three driver-related objects follow the same
        // pattern, one after another.
        vehicleInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        assignedDriverInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        driverUpModel?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeInt(if (isProDriver) 1 else 0)
        parcel.writeString(driverProImageUrl)
        parcel.writeString(cooperativeName)
        // This throws if paymentOption was never set, and the exception stops the parcel half
        // written. The writes that follow it never happen.
        parcel.writeString(paymentOption.name)
        parcel.writeString(currency)
        // The amount is nullable, so it is flagged. Null writes only 0, while 0.0 writes 1
        // followed by 0.0, so a zero amount stays distinct from a missing one.
        finalFareExcludeIntripTip?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(emergencyNo)
        parcel.writeInt(if (isBeNow) 1 else 0)
        // A list is written as flag, size, then each element. For two discount types the sequence
        // is 1, 2, element, element. An empty list gives 1, 0, and null gives only 0. The inner it
        // shadows the outer list and refers to the current element.
        discountTypes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // A run of plain fields follows: strings, then ints and doubles for waiting time and
        // distance unit. Each one is written unconditionally.
        parcel.writeString(manualRideRequest)
        parcel.writeString(note)
        parcel.writeString(pickupTime)
        parcel.writeString(dropTime)
        parcel.writeString(engagementDate)
        parcel.writeInt(waitingChargesApplicable)
        parcel.writeDouble(waitTime)
        parcel.writeString(distanceUnit)
        parcel.writeInt(if (isBeFar) 1 else 0)
        parcel.writeDouble(waitingTime)
        parcel.writeDouble(comingBackTime)
        parcel.writeInt(actualWaitingTime)
        // The BeFar object, then images, use the same flag-then-inline-object scheme as the driver
        // objects above.
        beFar?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        images?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (reDispatch) 1 else 0)
        // Stop points use the flag, size and elements scheme, so a reader must loop exactly size
        // times to stay aligned with what follows.
        stopPoints?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { stopPoint ->
                stopPoint.writeToParcel(parcel, flags)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (allowChangeDestination) 1 else 0)
        // Written as a long right after allowChangeDestination, so it takes eight bytes at this
        // point in the layout.
        parcel.writeLong(statusVersion)
        parcel.writeInt(if (isFirstRide) 1 else 0)
        parcel.writeDouble(rentalDuration)
        parcel.writeDouble(actualDuration)
        parcel.writeString(pickupDatetime)
        parcel.writeString(dropDatetime)
        // The booking enum is optional, so its name string comes after the flag 1. Null writes
        // only 0 and no string at all.
        bookingEnums?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        rider?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeInt(if (isRecommendSaveTrip) 1 else 0)
        parcel.writeInt(if (isRecommendSaveLocation) 1 else 0)
        parcel.writeString(pointLoyalty)

        // Billboards use the same list encoding: 1, count, then each bill writes itself.
        lstBillBoards?.let {bills ->
            parcel.writeInt(1)
            parcel.writeInt(bills.size)
            bills.forEach { bill ->
                bill.writeToParcel(parcel, flags)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeInt(if (isScheduledBooking) 1 else 0)
        // The booking id is a non-null long and is always written, even when isScheduledBooking is
        // false.
        parcel.writeLong(bookingId)
        parcel.writeString(scheduledFor)
        // A present status writes 1 and then its name, and a null status writes only 0.
        scheduledBookingStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(scheduledBookingStatus?.name)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(scheduledBookingPickupFrom)
        parcel.writeString(scheduledBookingPickupTo)
        // The insurance fee is optional and flagged. The insurance UI object that follows is also
        // flagged and written inline.
        insuranceFee?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        insuranceUI?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // The total tip and pre-tip amounts are each flagged. For example, a pre-tip of 5.0 with
        // no total tip writes 0 and then 1, 5.0.
        totalTipAmount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        pretipAmount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(insuranceCertUrl)
        // This discount is a plain double and is always present in the parcel.
        parcel.writeDouble(fareCustomerDiscount)

        // Both geofence ids are optional longs. Each is flagged separately, so either one can be
        // absent.
        pickupGeofenceId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        dropoffGeofenceId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // The Booleans here are written as 1/0 ints. The two coordinate doubles in between are
        // always written.
        parcel.writeInt(if (driverInPerfectRide) 1 else 0)
        parcel.writeInt(if (isLocationOfInterest) 1 else 0)
        parcel.writeDouble(perfectLatitude)
        parcel.writeDouble(perfectLongitude)
        parcel.writeInt(if (freeCallAvailable) 1 else 0)
        parcel.writeInt(if (isShowAchievement) 1 else 0)

        // The component object is optional and written inline after its flag.
        addComponent?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (canChangePickupLocation) 1 else 0)

        // The timeout is an optional long, written as flag then value.
        appRequestRideTimeOut?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // Nullable Booleans take up to two ints. Null writes 0, true writes 1, 1, and false writes
        // 1, 0. This keeps all three states apart, and the same pattern repeats for the next four
        // flags.
        enableTransportContract?.let {  parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(popupWarningOfflineTrip)
        enableDailyCommute?.let {  parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        allowAttachInvoiceIntrip?.let {  parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        saveTransInvoiceNextTrip?.let {  parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        allowRatingInTrip?.let {  parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }

        // The speed config is optional and flagged. The three strings after it may be null and
        // need no flag.
        speedConfig?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(embeddedBannerUrl)
        parcel.writeString(vehicleBannerDeeplink)
        parcel.writeString(vehicleMarkerCampaignName)

        // The subscription object is optional and written inline after its flag.
        subscription?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // The pool-trip Boolean uses the same three-state encoding. The three pool strings follow
        // it directly.
        isPoolTrip?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(poolTripNote)
        parcel.writeString(poolTripStackingStatus)
        parcel.writeString(poolTripStackingIcon)
        // Route points are written as 1, count, then each point writes itself. Null writes only 0.
        routePoints?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { lockItem ->
                lockItem.writeToParcel(parcel, flags)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(serviceNote)
        // Discount items are written after the service note, using the same flag, size and
        // elements scheme.
        discountItems?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // The optional ride objects that follow are each written as 0, or as 1 and then the
        // object's own fields.
        findNewDriver?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        vehicleUpgrade?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        chargeBeOne?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // The fixed-route data is the last thing written. A new field added after it extends the
        // layout at the end, and the reading side must be updated to match.
        fixedRouteData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }
}
