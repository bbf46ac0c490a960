/*
 * Driver data arrives as JSON through Gson, and several server spellings map onto one field
 * through the alternate key names. The class exposes a position and vehicle details, and it
 * implements Parcelable by hand so a Driver can be passed between Android components.
 * writeToParcel and CREATOR.createFromParcel share one wire layout and must keep exactly the same
 * field order. Nullable numbers and nested objects are each preceded by an int flag, and the
 * region list is written as a count followed by its elements. Nested models are written and read
 * by their own writeToParcel and CREATOR, inline in the same parcel.
 */
package xyz.be.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import xyz.be.core.data.enums.PaymentOption

/**
 * On deserialization Gson accepts either the primary key or any alternate key for a field, and it
 * writes only the primary key when serializing.
 */
data class Driver(

    @SerializedName(value = "user_id", alternate = ["id", "driver_id"])
    var userId: String? = null,

    @SerializedName(value = "user_name", alternate = ["name", "driver_name"])
    var userName: String? = null,

    @SerializedName(value = "user_image", alternate = ["driver_image", "driver_avatar_url"])
    var userImage: String? = null,

    @SerializedName(value = "phone_no", alternate = ["driver_phone"])
    var phoneNo: String? = null,

    @SerializedName(value = "latitude", alternate = ["current_location_latitude"])
    var latitude: Double = 0.0,

    @SerializedName(value = "longitude", alternate = ["current_location_longitude"])
    var longitude: Double = 0.0,

    @SerializedName("vehicle_type")
    var vehicleType: Int? = null,

    @SerializedName("region_ids")
    var regionIds: List<Int> = arrayListOf(),

    @SerializedName("distance")
    var distance: Double? = null,

    @SerializedName(value = "rating", alternate = ["driver_rating"])
    var rating: String? = null,

    @SerializedName("bearing")
    var bearing: Double = 0.0,

    @SerializedName("audit_status")
    var brandingStatus: String? = null,

    @SerializedName("operator_id")
    var operatorId: Int = 0,

    @SerializedName(value = "payment_method", alternate = ["preferred_payment_mode"])
    var paymentMethod: PaymentOption = PaymentOption.CASH,

    @SerializedName("chat_enabled")
    var chatEnabled: Boolean = false,

    @SerializedName("eta")
    var eta: String = "",

    @SerializedName(value = "driver_car_no", alternate = ["car_number"])
    var carNumber: String? = null,

    @SerializedName("vehicle_info")
    var vehicleInfo: VehicleInfo? = null,

    @SerializedName("icon_set")
    var iconSet: String? = null,

    @SerializedName("marker_icon")
    var markerUrl: String? = null,

    @SerializedName("driver_trophy_image")
    var driverTrophyImage: String? = null,

    @SerializedName("driver_up_url")
    var driverUpUrl: String? = null,

    @SerializedName("driver_up_web_title")
    var driverUpWebTitle: String? = null,

    @SerializedName("driver_location")
    var driverLocation: DriverLocation? = null,

    @SerializedName("vehicle_display")
    var vehicleDisplay: VehicleDisplay? = null,

    @SerializedName("driver_up")
    var driverUpModel: DriverUpModel? = null,

    @SerializedName("invoice_icon")
    var invoiceIcon: String? = null,

    @SerializedName("is_pro_driver")
    var isProDriver: Boolean = false,

    @SerializedName("driver_pro_image_url")
    var driverProImageUrl: String? = null,

    @SerializedName("cooperative_name")
    var cooperativeName: String? = null,

    @SerializedName("show_achievement")
    var isShowAchievement: Boolean = false,

    @SerializedName("images")
    var images: Images? = null
) : Parcelable {

    // The nested driverLocation takes precedence over the flat coordinates. If driverLocation is
    // null and latitude is 1.5 and longitude is 2.5, the result is LatLng(1.5, 2.5). If neither is
    // set from JSON, the defaults give LatLng(0.0, 0.0).
    fun getLatLng(): LatLng {
        return driverLocation?.let {
            LatLng(it.latitude, it.longitude)
        } ?: LatLng(latitude, longitude)
    }

    // This getter and the three that follow read from vehicleInfo and return null whenever
    // vehicleInfo is null.
    fun getTaxiBrand(): String? {

        return vehicleInfo?.taxiBrand
    }

    fun getVehicleModel(): String? {
        return vehicleInfo?.model
    }

    fun getVehicleBrand(): String? {
        return vehicleInfo?.brand
    }

    fun getVehicleColor(): String? {
        return vehicleInfo?.color
    }

    // Returning 0 declares that the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int = 0

    // Each value written here is read back positionally by createFromParcel. A field added,
    // removed or moved in one method must be changed at the same spot in the other, or every later
    // read gets the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(userImage)
        dest.writeString(phoneNo)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val vehicleType = this.vehicleType
        if (vehicleType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(vehicleType)
        }
        // The list is written as its size followed by each element. For example, [3, 5] becomes 2,
        // 3, 5, and an empty list writes only 0.
        dest.writeInt(regionIds.size)
        for (regionId in regionIds) {
            dest.writeInt(regionId)
        }
        val distance = this.distance
        if (distance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(distance)
        }
        dest.writeString(rating)
        dest.writeDouble(bearing)
        dest.writeString(brandingStatus)
        dest.writeInt(operatorId)
        // The enum is stored by constant name and restored with PaymentOption.valueOf, so the name
        // written here must be a declared constant when it is read.
        dest.writeString(paymentMethod.name)
        // Booleans travel as ints. The reader treats any nonzero value as true.
        dest.writeInt(if (chatEnabled) 1 else 0)
        // eta is non-null, and the reader relies on this by applying !! to the string it reads.
        dest.writeString(eta)
        dest.writeString(carNumber)
        val vehicleInfo = this.vehicleInfo
        if (vehicleInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested object is written inline right after its presence flag. Its CREATOR must
            // consume exactly what this call writes, otherwise every field after it is misread.
            vehicleInfo.writeToParcel(dest, flags)
        }
        dest.writeString(iconSet)
        dest.writeString(markerUrl)
        dest.writeString(driverTrophyImage)
        dest.writeString(driverUpUrl)
        dest.writeString(driverUpWebTitle)
        val driverLocation = this.driverLocation
        if (driverLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            driverLocation.writeToParcel(dest, flags)
        }
        val vehicleDisplay = this.vehicleDisplay
        if (vehicleDisplay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vehicleDisplay.writeToParcel(dest, flags)
        }
        val driverUpModel = this.driverUpModel
        if (driverUpModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            driverUpModel.writeToParcel(dest, flags)
        }
        dest.writeString(invoiceIcon)
        dest.writeInt(if (isProDriver) 1 else 0)
        dest.writeString(driverProImageUrl)
        dest.writeString(cooperativeName)
        dest.writeInt(if (isShowAchievement) 1 else 0)
        val images = this.images
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            images.writeToParcel(dest, flags)
        }
    }

    // Parcel finds the creator through the static field CREATOR, and naming the companion object
    // CREATOR produces that field.
    companion object CREATOR : Parcelable.Creator<Driver> {
        /**
         * Kotlin evaluates named arguments in the order they appear at the call site, so the reads
         * below run top to bottom and match the write order. Each presence flag is read inside its
         * own if expression, immediately before the value it guards.
         */
        override fun createFromParcel(parcel: Parcel): Driver {
            return Driver(
                userId = parcel.readString(),
                userName = parcel.readString(),
                userImage = parcel.readString(),
                phoneNo = parcel.readString(),
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                vehicleType = if (parcel.readInt() == 0) null else parcel.readInt(),
                regionIds = run {
                    // The loop reads exactly as many ints as the stored count, and the list is
                    // presized to that count. A count of 0 produces an empty list.
                    val count = parcel.readInt()
                    val list = ArrayList<Int>(count)
                    var index = 0
                    while (index != count) {
                        list.add(parcel.readInt())
                        index++
                    }
                    list
                },
                distance = if (parcel.readInt() == 0) null else parcel.readDouble(),
                rating = parcel.readString(),
                bearing = parcel.readDouble(),
                brandingStatus = parcel.readString(),
                operatorId = parcel.readInt(),
                paymentMethod = PaymentOption.valueOf(parcel.readString()!!),
                chatEnabled = parcel.readInt() != 0,
                eta = parcel.readString()!!,
                carNumber = parcel.readString(),
                vehicleInfo = if (parcel.readInt() == 0) null else VehicleInfo.CREATOR.createFromParcel(parcel),
                iconSet = parcel.readString(), // Read iconSet
                markerUrl = parcel.readString(), // Read markerUrl
                driverTrophyImage = parcel.readString(), // Read driverTrophy
                driverUpUrl = parcel.readString(), // Read driverUpUrl
                driverUpWebTitle = parcel.readString(), // Read driverUpWebTitle
                driverLocation = if (parcel.readInt() == 0) null else DriverLocation.CREATOR.createFromParcel(parcel), // Read DriverLocation
                vehicleDisplay = if (parcel.readInt() == 0) null else VehicleDisplay.CREATOR.createFromParcel(parcel), // Read VehicleDisplay
                driverUpModel = if (parcel.readInt() == 0) null else DriverUpModel.CREATOR.createFromParcel(parcel), // Read DriverUpModel
                invoiceIcon = parcel.readString(),
                isProDriver = parcel.readInt() != 0,
                driverProImageUrl = parcel.readString(),
                cooperativeName = parcel.readString(), // Read cooperativeName
                isShowAchievement = parcel.readInt() != 0, // Read isShowAchievement
                images = if (parcel.readInt() == 0) null else Images.CREATOR.createFromParcel(parcel)
            )

        }

        /**
         * Parcel calls this when it unparcels an array of Driver. It returns an array of the
         * requested size in which every slot starts as null.
         */
        override fun newArray(size: Int): Array<Driver?> = arrayOfNulls(size)
    }
}
