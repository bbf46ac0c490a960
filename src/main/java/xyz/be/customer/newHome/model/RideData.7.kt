package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.Driver
import xyz.be.core.data.models.DriverUpModel
import xyz.be.core.data.models.FixedRouteData
import xyz.be.core.data.models.VehicleInfo
import xyz.be.customer.datastructure.FindNewDriver
import xyz.be.customer.datastructure.VehicleUpgrade
import xyz.be.model.type.EngagementStatus

/*
 * Serialized ride details.
 */
@Parcelize
data class RideData(
    @SerializedName("session_id") var sessionId: String? = null,
    @SerializedName("accept_time") var acceptTime: String? = null,
    @SerializedName("ride_time") var rideTime: Double,
    @SerializedName("distance") var distance: Double,
    @SerializedName("eta") var eta: Int,
    @SerializedName("arrived_at") val arrivedTime: String? = null,
    @SerializedName("status") var status: EngagementStatus,
    @SerializedName("vehicle_type") var vehicleType: Int,
    @SerializedName("vehicle_name") var vehicleName: String,
    @SerializedName(value = "pick_up_place_id") var pickupPlaceId: String? = null,
    @SerializedName(value = "pickup_latitude", alternate = ["latitude"])
    var pickupLatitude: Double,
    @SerializedName(value = "pickup_longitude", alternate = ["longitude"])
    var pickupLongitude: Double,
    @SerializedName(value = "pickup_location_address", alternate = ["pickup_address"])
    var pickupAddress: String? = null,
    @SerializedName("pickup_location_address_name") var pickupName: String? = null,
    @SerializedName("op_drop_place_id") var dropPlaceId: String? = null,
    @SerializedName("drop_latitude") var dropLatitude: Double,
    @SerializedName("drop_longitude") var dropLongitude: Double,
    @SerializedName(value = "drop_location_address", alternate = ["drop_address"])
    var dropAddress: String? = null,
    @SerializedName("op_drop_latitude") var opDropLatitude: Double,
    @SerializedName("op_drop_longitude") var opDropLongitude: Double,
    @SerializedName("drop_location_address_name") var dropName: String? = null,
    @SerializedName("accept_latitude") var acceptLatitude: Double,
    @SerializedName("accept_longitude") var acceptLongitude: Double,
    @SerializedName("request_latitude") var requestLatitude: Double,
    @SerializedName("request_longitude") var requestLongitude: Double,
    @SerializedName("current_location_latitude") var currentLocationLatitude: String? = null,
    @SerializedName("current_location_longitude") var currentLocationLongitude: String? = null,
    @SerializedName("request_e_invoiced") var requestEInvoiced: Int,
    @SerializedName("start_time") var startTime: String? = null,
    @SerializedName("chat_enabled") var chatEnabled: Boolean,
    @SerializedName("share_available") var shareAvailable: Boolean,
    @SerializedName("cancel_trip_available") var cancelTripAvailable: Boolean,
    @SerializedName("change_destination_available") var changeDestinationAvailable: Boolean,
    @SerializedName("sos_available") var sosAvailable: Boolean,
    @SerializedName("fare") var fare: Long,
    @SerializedName("paid_using_stripe") val paidUsingStripe: Double,
    @SerializedName("paid_using_wallet") val paidUsingWallet: Double,
    @SerializedName("paid_using_corporate") var paidUsingCorporate: Double,
    @SerializedName("toll_charge") var tollCharge: Double,
    @SerializedName("debt_money") var debtMoney: Double,
    @SerializedName("total_debt_amount") var totalDebtAmount: Double,
    @SerializedName("fare_factor") var fareFactor: Double,
    @SerializedName("icon_set") var iconSet: String? = null,
    @SerializedName(value = "marker_icon", alternate = ["invoice_icon"])
    var markerIcon: String? = null,
    @SerializedName("driver_trophy_image") var driverTrophyImage: String? = null,
    @SerializedName("driver_up_url") var driverUpUrl: String? = null,
    @SerializedName("driver_up_web_title") var driverUpWebTitle: String? = null,
    @SerializedName("user_name") var userName: String? = null,
    @SerializedName("phone_no") var phoneNo: String? = null,
    @SerializedName("user_image") var userImage: String? = null,
    @SerializedName("driver_car_no") var driverCarNo: String? = null,
    @SerializedName(value = "rating", alternate = ["driver_rating"])
    var rating: String? = null,
    @SerializedName("driver_car_image") var driverCarImage: String? = null,
    @SerializedName("vehicle_info") var vehicleInfo: VehicleInfo? = null,
    @SerializedName("driver_info") var assignedDriverInfo: Driver? = null,
    @SerializedName("driver_up") var driverUpModel: DriverUpModel? = null,
    @SerializedName("is_pro_driver") val isProDriver: Boolean,
    @SerializedName("driver_pro_image_url") val driverProImageUrl: String?,
    @SerializedName("cooperative_name") var cooperativeName: String? = null,
    @SerializedName("preferred_payment_mode") var paymentOption: PaymentOption,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("emergency_no") var emergencyNo: String? = null,
    @SerializedName("service_note") val serviceNote: String? = null,
    @SerializedName("discount_items") val discountItems: List<DiscountItem>?,
    @SerializedName("find_new_driver") val findNewDriver: FindNewDriver?,
    @SerializedName("vehicle_upgrade_popup") val vehicleUpgrade: VehicleUpgrade?,
    @SerializedName("charged_be_points_display") val chargeBeOne: ChargeBeOne?,
    @SerializedName("fixed_route_data") val fixedRouteData: FixedRouteData?
) : Parcelable {

}
