/*
 * Holds one ride booking: pickup, drop-off, stops, payment, coupons, subscription, insurance, tip,
 * scheduling, driver and fare. It can be filled by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. Location can arrive as SearchResult objects or as
 * flat JSON fields, and initAddressIfMissing folds the flat fields into pickUp and dropOff so the
 * location getters only read those two. Choosing a payment option also sets the payment enum, card
 * id and manual ride request taken from it. writeToParcel and CREATOR must keep exactly the same
 * field order, and copy() relies on that pair.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.MyApplication
import xyz.be.model.PreTipConfig
import xyz.be.model.type.EngagementStatus
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.core.data.enums.PaymentOption as PaymentEnum

/**
 * The private flat pickup and drop fields mirror JSON keys and are emptied once
 * initAddressIfMissing moves them into pickUp and dropOff. Their coordinates default to 0.0, so a
 * missing key looks the same as a real zero coordinate. Gson accepts the value name or any
 * alternate name listed on a field.
 */
data class RideRequest(
    private var pickUp: SearchResult? = null,

    @SerializedName("pick_up_place_id")
    private var pickUpPlaceId: String? = null,

    @SerializedName("pickup_location_address_name")
    private var pickupName: String? = null,

    @SerializedName(
        value = "pickup_location_address",
        alternate = ["pickup_address"]
    )
    private var pickupAddress: String? = null,

    @SerializedName(
        value = "pickup_latitude",
        alternate = ["latitude"]
    )
    private var pickupLatitude: Double = 0.0,

    @SerializedName(
        value = "pickup_longitude",
        alternate = ["longitude"]
    )
    private var pickupLongitude: Double = 0.0,

    @SerializedName("pickup_location_of_interest_id")
    var pickUpLocationOfInterestId: String? = null,

    private var dropOff: SearchResult? = null,

    @SerializedName("op_drop_place_id")
    private var dropPlaceId: String? = null,

    @SerializedName("drop_location_address_name")
    private var dropName: String? = null,

    @SerializedName(
        value = "drop_location_address",
        alternate = ["drop_address"]
    )
    private var dropAddress: String? = null,

    @SerializedName("op_drop_latitude")
    private var opDropLatitude: Double = 0.0,

    @SerializedName("op_drop_longitude")
    private var opDropLongitude: Double = 0.0,

    @SerializedName("stop_points")
    var stopPoints: ArrayList<StopPoint> = ArrayList(),

    private var selectedOriginPaymentOption: PaymentOption? = null,

    @SerializedName("preferred_payment_mode")
    private var originPaymentOption: PaymentEnum = PaymentEnum.CASH,

    @SerializedName("card_id")
    private var originCardId: String? = null,

    @SerializedName("manual_ride_request")
    private var originManualRideRequest: String? = null,

    var corporateNote: CorporateNote? = null,
    private var isChangedCoupon: Boolean = false,
    private var promoCouponSelected: PromoCoupon? = null,
    private var isChangedStackCoupon: Boolean = false,
    private val listStackCouponSelected: MutableList<PromoCoupon> = ArrayList(),
    var ignoreInvalidStackPromotion: Boolean = false,
    var subscribedId: Long? = null,

    var couponIdFromSubscription: Long? = null,

    @SerializedName("waiting_time")
    var waitingTime: Double = 0.0,

    @SerializedName("coming_back_time")
    var comingBackTime: Double = 0.0,

    @SerializedName("scheduled_time")
    var scheduledTime: Double = 0.0,

    var ignoreOverlapWarning: Boolean = false,
    var forceCancelOverlap: Boolean = false,

    @SerializedName("rider")
    var rider: Rider? = null,

    @SerializedName("note")
    var note: String? = null,

    @SerializedName("insurance_provider_id")
    var insuranceProviderId: Long? = null,

    @SerializedName("insurance_fee")
    var insuranceFee: Double? = null,

    @SerializedName("is_applied_insurance")
    var isAppliedInsurance: Boolean = true,

    @SerializedName("pretip_amount")
    var pretipAmount: Long? = null,

    var preTipConfig: PreTipConfig? = null,
    var isExportInvoiceInformation: Boolean = false,

    @SerializedName(
        value = "is_benow",
        alternate = ["is_be_now"]
    )
    var isBeNow: Boolean = false,

    @SerializedName("driver_info")
    var driver: Driver? = null,

    var beNowUniqueId: String? = null,
    var maxSpeedBeNow: Int = 0,
    var ignoreInvalidStackPromotionBeNow: Boolean = false,
    var vehicleIds: ArrayList<String>? = null,
    var expectedVehicleIds: List<String>? = null,
    var fromDeeplinkVehicle: Boolean = false,
    var fromDeeplinkPickUp: Boolean = false,
    var tabId: Int? = null,
    var pickUpText: String? = null,
    var dropOffText: String? = null,
    var scheduledTimeMls: Long = -1,

    @SerializedName("session_id")
    var sessionId: String? = null,

    @SerializedName("vehicle_type")
    var vehicleType: Int = 0,

    @SerializedName("booking_service_type")
    var bookingEnums: BeBookingEnums = BeBookingEnums.NORMAL,

    @SerializedName("status")
    var status: EngagementStatus = EngagementStatus.BEFORE_REQUEST,

    var distance: Double = 0.0,
    var eta: Double = 0.0,
    var originFare: Double = 0.0,
    var finalFare: Double = 0.0,
) : Parcelable {

    // Trims control characters and spaces and drops one leading and one trailing comma.
    private fun formatAddress(address: String?): String? {
        // Example: "  , 12 Main St,  " trims to ", 12 Main St,", loses its leading comma to " 12
        // Main St,", loses its trailing comma to " 12 Main St", and the final trim gives "12 Main
        // St". Only one comma is removed at each end, so ",,A" becomes ",A". A null address stays
        // null.
        return address?.trim { it <= ' ' }?.let {
            var formatted = it
            if (formatted.startsWith(",")) formatted = formatted.substring(1)
            if (formatted.endsWith(",")) formatted = formatted.substring(0, formatted.length - 1)
            formatted
        }?.trim { it <= ' ' }
    }

    // The private setter used by getSelectedPaymentOrCash does the same work as
    // setSelectedOriginPaymentOption. paymentMethod is an ordinal that fromOrdinal turns into the
    // enum. A null cardsData sets originCardId to null, which clears any card chosen earlier.
    private fun setSelectedPaymentOption(paymentOption: PaymentOption) {
        selectedOriginPaymentOption = paymentOption
        originPaymentOption = PaymentEnum.fromOrdinal(paymentOption.paymentMethod)
        originManualRideRequest = paymentOption.businessId
        originCardId = paymentOption.cardsData?.id
    }

    // Keeps only the name and address of each stop, in list order; the stop coordinates are not
    // carried over.
    fun convertStopPointsTobeAddresses(): List<BeAddress> {
        return stopPoints.map {
            BeAddress(name = it.addressName, address = it.address)
        }
    }

    // Returns originCardId, which is set from JSON card_id, from the constructor, or from the card
    // data of the chosen payment option.
    fun getCarIdRideRequest(): String? = originCardId

    // Reads the dropOff SearchResult and not the flat dropAddress field, so it returns null until
    // dropOff is set, for example by initAddressIfMissing.
    fun getDropOffAddress(): String? = formatAddress(dropOff?.address)

    // Never returns null: a missing name or address becomes an empty string.
    fun getDropOffBeAddress(): BeAddress {
        return BeAddress(
            name = getDropOffName().orEmpty(),
            address = getDropOffAddress().orEmpty()
        )
    }

    fun getDropOffLatLng(): LatLng? = dropOff?.latLng

    // Leaves the display name to SearchResult, which needs the application context from
    // MyApplication.
    fun getDropOffName(): String? {
        return dropOff?.getNameForText(MyApplication.getContext())
    }

    fun getDropOffSearchResult(): SearchResult? = dropOff

    // Formatted like the drop-off address, from pickUp only.
    fun getPickUpAddress(): String? = formatAddress(pickUp?.address)

    // Like getDropOffBeAddress, missing parts become empty strings.
    fun getPickUpBeAddress(): BeAddress {
        return BeAddress(
            name = getPickUpName().orEmpty(),
            address = getPickUpAddress().orEmpty()
        )
    }

    fun getPickUpLatLng(): LatLng? = pickUp?.latLng

    fun getPickUpName(): String? {
        return pickUp?.getNameForText(MyApplication.getContext())
    }

    fun getPickUpSearchResult(): SearchResult? = pickUp

    fun getPaymentOption(): PaymentEnum = originPaymentOption

    fun getManualRideRequest(): String? = originManualRideRequest

    fun getSelectedPaymentOption(): PaymentOption? = selectedOriginPaymentOption

    // Acts as a getter with side effects. With no option chosen it builds a cash PaymentOption and
    // stores it. In every case it re-applies the option, so originPaymentOption,
    // originManualRideRequest and originCardId are overwritten from it, even when they were set
    // separately through JSON or the constructor.
    fun getSelectedPaymentOrCash(): PaymentOption {
        val paymentOption = selectedOriginPaymentOption ?: PaymentOption().apply {
            paymentMethod = PaymentEnum.CASH.getOrdinal()
        }
        setSelectedPaymentOption(paymentOption)
        return paymentOption
    }

    // Builds one LatLng per stop, in the same order as stopPoints.
    fun getStopPointLatLngs(): List<LatLng> {
        return stopPoints.map { LatLng(it.latitude, it.longitude) }
    }

    // Meant to run after JSON parsing. For each side whose SearchResult is still null, it builds
    // one from the flat fields and then resets those fields, so the data lives in one place. A
    // non-null SearchResult is created even when every flat field is null. Once a side is set,
    // later calls leave it alone.
    fun initAddressIfMissing() {
        if (pickUp == null) {
            setPickupAddress(
                SearchResult().apply {
                    placeId = pickUpPlaceId
                    name = pickupName
                    address = pickupAddress
                    latitude = pickupLatitude
                    longitude = pickupLongitude
                    locationOfInterestId = pickUpLocationOfInterestId
                }
            )
            // Resetting the flat fields means pickUpLocationOfInterestId, which is public, reads
            // null afterwards. Callers must take the location of interest from the pickUp
            // SearchResult instead.
            pickUpPlaceId = null
            pickupName = null
            pickupAddress = null
            pickupLatitude = 0.0
            pickupLongitude = 0.0
            pickUpLocationOfInterestId = null
        }
        // The drop side has no location-of-interest field, so only place id, name, address and
        // coordinates are moved.
        if (dropOff == null) {
            setDropAddress(
                SearchResult().apply {
                    placeId = dropPlaceId
                    name = dropName
                    address = dropAddress
                    latitude = opDropLatitude
                    longitude = opDropLongitude
                }
            )
            dropPlaceId = null
            dropName = null
            dropAddress = null
            opDropLatitude = 0.0
            opDropLongitude = 0.0
        }
    }

    fun isChangedCoupon(): Boolean = isChangedCoupon

    // Stores the flag only; in this class it is read by the getter and written to the parcel.
    fun setChangedCoupon(isChangedCoupon: Boolean) {
        this.isChangedCoupon = isChangedCoupon
    }

    fun isChangedStackCoupon(): Boolean = isChangedStackCoupon

    fun setChangedStackCoupon(isChangedStackCoupon: Boolean) {
        this.isChangedStackCoupon = isChangedStackCoupon
    }

    fun getPromoCouponSelected(): PromoCoupon? = promoCouponSelected

    // Calling with no argument clears the chosen coupon.
    fun setPromoCouponSelected(promoCouponSelected: PromoCoupon? = null) {
        this.promoCouponSelected = promoCouponSelected
    }

    // Returns the internal mutable list behind a read-only type. Callers that hold it will see
    // later changes made by setListStackCouponSelected.
    fun getListStackCouponSelected(): List<PromoCoupon> = listStackCouponSelected

    // Replaces the reference. Passing null makes the drop-off getters return null. A later
    // initAddressIfMissing would then rebuild dropOff from flat fields that may already have been
    // reset.
    fun setDropAddress(dropOff: SearchResult?) {
        this.dropOff = dropOff
    }

    // Works like setDropAddress for the pickup side.
    fun setPickupAddress(pickUp: SearchResult?) {
        this.pickUp = pickUp
    }

    // Public entry point that keeps the three derived payment fields in step with the chosen
    // option.
    fun setSelectedOriginPaymentOption(paymentOption: PaymentOption) {
        selectedOriginPaymentOption = paymentOption
        originPaymentOption = PaymentEnum.fromOrdinal(paymentOption.paymentMethod)
        originManualRideRequest = paymentOption.businessId
        originCardId = paymentOption.cardsData?.id
    }

    // Replaces the contents in place, so the list object returned by the getter stays the same.
    // The argument must be a different list: passing the list from getListStackCouponSelected
    // would be cleared before addAll and end up empty.
    fun setListStackCouponSelected(listStackCouponSelected: List<PromoCoupon>) {
        val couponSelected = this.listStackCouponSelected
        couponSelected.clear()
        couponSelected.addAll(listStackCouponSelected)
    }

    // Deep copy through a Parcel round trip.
    fun copy(): RideRequest {
        // writeValue writes a type tag and the class name before calling writeToParcel. readValue
        // uses the class loader to find CREATOR. The Serializable fields (pickUp, dropOff,
        // coupons) are serialized and read back as new objects.
        val parcel = Parcel.obtain()
        parcel.writeValue(this@RideRequest)
        // Moves back to the start of the parcel. Without this, readValue would begin reading after
        // the data just written.
        parcel.setDataPosition(0)
        val rideRequest = parcel.readValue(RideRequest::class.java.classLoader) as RideRequest
        // Returns the parcel to the pool; the new RideRequest holds no reference to it.
        parcel.recycle()
        return rideRequest
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    // The order of writes here is the format itself, and createFromParcel must read in exactly
    // this order. A field added to or moved in one method must be changed the same way in the
    // other, or every value after it is read out of place. Booleans are written as 1 or 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(pickUp)
        dest.writeString(pickUpPlaceId)
        dest.writeString(pickupName)
        dest.writeString(pickupAddress)
        dest.writeDouble(pickupLatitude)
        dest.writeDouble(pickupLongitude)
        dest.writeString(pickUpLocationOfInterestId)
        dest.writeSerializable(dropOff)
        dest.writeString(dropPlaceId)
        dest.writeString(dropName)
        dest.writeString(dropAddress)
        dest.writeDouble(opDropLatitude)
        dest.writeDouble(opDropLongitude)
        // The stop count comes first, then each StopPoint writes itself inline without a class
        // name. This matches the direct StopPoint.CREATOR reads.
        dest.writeInt(stopPoints.size)
        stopPoints.forEach { it.writeToParcel(dest, flags) }
        // Nullable objects that are not Serializable get a presence int (1 or 0) before their
        // payload. The reader checks it before calling the matching CREATOR.
        selectedOriginPaymentOption.let { paymentOption ->
            if (paymentOption == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                paymentOption.writeToParcel(dest, flags)
            }
        }
        // Enums are stored by constant name and read back with valueOf. A name with no matching
        // constant throws IllegalArgumentException when read.
        dest.writeString(originPaymentOption.name)
        dest.writeString(originCardId)
        dest.writeString(originManualRideRequest)
        corporateNote.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isChangedCoupon) 1 else 0)
        dest.writeSerializable(promoCouponSelected)
        dest.writeInt(if (isChangedStackCoupon) 1 else 0)
        // The count comes first, then each coupon is serialized one after another.
        dest.writeInt(listStackCouponSelected.size)
        listStackCouponSelected.forEach(dest::writeSerializable)
        dest.writeInt(if (ignoreInvalidStackPromotion) 1 else 0)
        // Nullable Long values use a presence flag. For example, subscribedId = 42 writes 1 and
        // then 42L, while null writes only 0.
        subscribedId.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        couponIdFromSubscription.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        dest.writeDouble(waitingTime)
        dest.writeDouble(comingBackTime)
        dest.writeDouble(scheduledTime)
        dest.writeInt(if (ignoreOverlapWarning) 1 else 0)
        dest.writeInt(if (forceCancelOverlap) 1 else 0)
        rider.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(note)
        insuranceProviderId.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        // Uses the same presence flag, followed by a double rather than a long.
        insuranceFee.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(it)
            }
        }
        dest.writeInt(if (isAppliedInsurance) 1 else 0)
        pretipAmount.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        preTipConfig.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isExportInvoiceInformation) 1 else 0)
        dest.writeInt(if (isBeNow) 1 else 0)
        driver.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(beNowUniqueId)
        dest.writeInt(maxSpeedBeNow)
        dest.writeInt(if (ignoreInvalidStackPromotionBeNow) 1 else 0)
        // Parcel writes a null list as length -1, and createStringArrayList reads that back as
        // null. Null and empty lists therefore stay distinct.
        dest.writeStringList(vehicleIds)
        dest.writeStringList(expectedVehicleIds)
        dest.writeInt(if (fromDeeplinkVehicle) 1 else 0)
        dest.writeInt(if (fromDeeplinkPickUp) 1 else 0)
        // A nullable Int uses the presence flag too, so a null tabId does not come back as 0.
        tabId.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeString(pickUpText)
        dest.writeString(dropOffText)
        dest.writeLong(scheduledTimeMls)
        dest.writeString(sessionId)
        dest.writeInt(vehicleType)
        // Stored by name, like originPaymentOption.
        dest.writeString(bookingEnums.name)
        dest.writeString(status.name)
        dest.writeDouble(distance)
        dest.writeDouble(eta)
        dest.writeDouble(originFare)
        dest.writeDouble(finalFare)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcel looks up by name when it reads
         * by class name, as readValue does in copy().
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RideRequest> = object : Parcelable.Creator<RideRequest> {
            // Reads fields in the same order writeToParcel wrote them. The named arguments follow
            // that order, and Kotlin evaluates them from top to bottom.
            override fun createFromParcel(source: Parcel): RideRequest {
                return RideRequest(
                    pickUp = source.readSerializable() as SearchResult?,
                    pickUpPlaceId = source.readString(),
                    pickupName = source.readString(),
                    pickupAddress = source.readString(),
                    pickupLatitude = source.readDouble(),
                    pickupLongitude = source.readDouble(),
                    pickUpLocationOfInterestId = source.readString(),
                    dropOff = source.readSerializable() as SearchResult?,
                    dropPlaceId = source.readString(),
                    dropName = source.readString(),
                    dropAddress = source.readString(),
                    opDropLatitude = source.readDouble(),
                    opDropLongitude = source.readDouble(),
                    stopPoints = ArrayList<StopPoint>().also { list ->
                        val size = source.readInt()
                        // Reads the count written before the stops, then that many StopPoints
                        // through StopPoint.CREATOR directly.
                        repeat(size) { list.add(StopPoint.CREATOR.createFromParcel(source)) }
                    },
                    selectedOriginPaymentOption = run {
                        // A flag of 0 means nothing else was written for this field. Any other
                        // value means a PaymentOption payload follows.
                        if (source.readInt() == 0) null
                        else PaymentOption.CREATOR.createFromParcel(source)
                    },
                    originPaymentOption = PaymentEnum.valueOf(source.readString()!!),
                    originCardId = source.readString(),
                    originManualRideRequest = source.readString(),
                    corporateNote = run {
                        // Same presence check for corporateNote.
                        if (source.readInt() == 0) null
                        else CorporateNote.CREATOR.createFromParcel(source)
                    },
                    isChangedCoupon = source.readInt() != 0,
                    promoCouponSelected = source.readSerializable() as PromoCoupon?,
                    isChangedStackCoupon = source.readInt() != 0,
                    listStackCouponSelected = ArrayList<PromoCoupon>().also { listStackCouponSelected ->
                        val size = source.readInt()
                        // Reads the exact count written, casting each entry to a non-null
                        // PromoCoupon.
                        repeat(size) {
                            listStackCouponSelected.add(source.readSerializable() as PromoCoupon)
                        }
                    },
                    ignoreInvalidStackPromotion = source.readInt() != 0,
                    subscribedId = run {
                        // Reads the Long only when the flag is 1, matching the write side.
                        if (source.readInt() == 0) null
                        else source.readLong()
                    },
                    couponIdFromSubscription = run {
                        if (source.readInt() == 0) null
                        else source.readLong()
                    },
                    waitingTime = source.readDouble(),
                    comingBackTime = source.readDouble(),
                    scheduledTime = source.readDouble(),
                    ignoreOverlapWarning = source.readInt() != 0,
                    forceCancelOverlap = source.readInt() != 0,
                    rider = run {
                        // Rider uses the same flag-then-CREATOR pattern.
                        if (source.readInt() == 0) null
                        else Rider.CREATOR.createFromParcel(source)
                    },
                    note = source.readString(),
                    insuranceProviderId = run {
                        if (source.readInt() == 0) null
                        else source.readLong()
                    },
                    insuranceFee = run {
                        // The value is read as a double here, matching how insuranceFee was
                        // written.
                        if (source.readInt() == 0) null
                        else source.readDouble()
                    },
                    isAppliedInsurance = source.readInt() != 0,
                    pretipAmount = run {
                        if (source.readInt() == 0) null
                        else source.readLong()
                    },
                    preTipConfig = run {
                        // Reads the PreTipConfig payload only when the flag is present.
                        if (source.readInt() == 0) null
                        else parcelableCreator<PreTipConfig>().createFromParcel(source)
                    },
                    isExportInvoiceInformation = source.readInt() != 0,
                    isBeNow = source.readInt() != 0,
                    driver = run {
                        // Reads the Driver payload only when the flag is present.
                        if (source.readInt() == 0) null
                        else Driver.CREATOR.createFromParcel(source)
                    },
                    beNowUniqueId = source.readString(),
                    maxSpeedBeNow = source.readInt(),
                    ignoreInvalidStackPromotionBeNow = source.readInt() != 0,
                    vehicleIds = source.createStringArrayList(),
                    expectedVehicleIds = source.createStringArrayList(),
                    fromDeeplinkVehicle = source.readInt() != 0,
                    fromDeeplinkPickUp = source.readInt() != 0,
                    tabId = run {
                        // The flag decides between null and the stored Int.
                        if (source.readInt() == 0) null
                        else source.readInt()
                    },
                    pickUpText = source.readString(),
                    dropOffText = source.readString(),
                    scheduledTimeMls = source.readLong(),
                    sessionId = source.readString(),
                    vehicleType = source.readInt(),
                    bookingEnums = BeBookingEnums.valueOf(source.readString()!!),
                    status = EngagementStatus.valueOf(source.readString()!!),
                    distance = source.readDouble(),
                    eta = source.readDouble(),
                    originFare = source.readDouble(),
                    finalFare = source.readDouble(),
                )
            }

            // Android uses this to size typed arrays when reading lists or arrays of RideRequest;
            // the entries start as null.
            override fun newArray(size: Int): Array<RideRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
