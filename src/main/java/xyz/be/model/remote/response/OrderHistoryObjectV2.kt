/*
 * Holds one order as received from a remote response and derives display text and state flags from
 * its many nullable fields. Most helpers turn missing values into empty strings or zero so screens
 * never see null. The effective status comes from the vehicle info first, then the order's own
 * engagement status, then REQUESTED, and the cancel and batch flags build on it. Because
 * deliveries, vehicleInfo and tracking are mutable, replacing them changes every value derived
 * from them.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import xyz.be.model.convert.convertDate
import xyz.be.model.convert.parseToDateWithoutTimezone
import xyz.be.model.type.EngagementStatus

/**
 * Parcelize writes only the constructor properties, so the computed getters below are recalculated
 * after the object is restored from a Parcel.
 */
@Parcelize
data class OrderHistoryObjectV2(
    val orderId: Int,
    val fromAdd: String?,
    val fromAddressName: String?,
    val fromAddressLabel: String?,
    val fromAddressInfo: String?,
    val fromLat: Double?,
    val fromLng: Double?,
    val name: String?,
    val phoneNo: String?,
    val toAdd: String?,
    val details: String?,
    val createdAt: String?,
    val orderStatusInt: Int?,
    val category: Int?,
    val deliveryId: Int?,
    val pickupLat: Double,
    val pickupLng: Double,
    val deliveryCharges: Double?,
    val originalDeliveryChargesForFinding: Double?,
    val scheduleDeliveryCharges: Double?,
    val originalDeliveryCharges: Double?,
    val scheduleOriginalDeliveryCharges: Double?,
    val amount: Double?,
    val total_distance: Double?,
    val driverName: String?,
    val paymentMode: Int?,
    val deliveriesCount: Int?,
    val discount: Double?,
    val spendCoin: Double?,
    val totalCodAmount: Double?,
    var deliveries: List<DeliveryObjectV2>?,
    val orderStatus: String?,
    val images: ImageV2?,
    val currency: String?,
    var vehicleInfo: VehicleObjectV2?,
    val orderTime: String?,
    val engagementId: Int?,
    val debtAdded: Double?,
    val google_distance: Double?,
    val google_time: Double?,
    val google_time_text: String?,
    val paymentStatus: String?,
    val invoiceId: String?,
    val requestEInvoice: Int?,
    val sessionId: Int?,
    val paidByRecipient: Int?,
    val promoId: Long?,
    val accountId: Long?,
    val needCancelReason: Boolean?,
    val scheduleTime: String?,
    val bookingId: String?,
    val freeCallAvailable: Boolean?,
    var insurance: InsuranceV2?,
    var tracking: TrackingV2?,
    var _service: Int?,
    var deliveryIconUrl: String?,
    var isLiveTracking: Boolean?,
    val driverId: Int?,
    val totalTipAmount: Int?,
    val cardId: String?,
    val backgroundGradientFrom: String?,
    val scheduleBackgroundImg: String?,
    val findingDriverBackgroundImg: String?,
    val pickupBackgroundImg: String?,
    val intripBackgroundImg: String?,
    val footerBackgroundImg: String?,
    val engagementStatus: Int?,
    val showProof: Boolean?,
    val isBulky: Boolean?,
    val bulkyFee: Double?,
    val use_sms_service: Boolean?,
    val use_door_to_door_service: Boolean?,
    val sms_fee: Double?,
    val door_to_door_fee: Double?,
    val repeated_invoice: Boolean?,
    val allow_change_invoice: Boolean?,
    val businessId: String?,
    val tenor: TenorV2?,
    val dispatchPriorityMessage: String,
    val batchingIntro: BatchingIntroUIModel?
) : Parcelable {

    val getTotalTipAmount: Int
        get() = totalTipAmount ?: 0

    // Keeps the text before the first comma; if that piece is under five characters and a second
    // piece exists, it is glued to the second piece, so "12, Main St, City" becomes "12 Main St".
    // A null address yields an empty string.
    fun getShortAddress(address: String?): String {
        return if (address != null) {
            val addressSplit = address.split(",")
            val mainAddress = addressSplit.firstOrNull() ?: return address
            if (mainAddress.length < 5 && addressSplit.size > 1) {
                "" + mainAddress + addressSplit[1]
            } else {
                mainAddress
            }
        } else {
            ""
        }
    }

    // A non-blank label wins; otherwise a null or empty name falls back to the shortened fromAdd,
    // and a whitespace-only name is returned unchanged.
    fun getPickupAddressName(): String {
        return this.fromAddressLabel?.takeIf { it.isNotBlank() }
            ?: if (fromAddressName.orEmpty().isEmpty()) getShortAddress(fromAdd) else fromAddressName
            ?: ""
    }

    // Only an order with exactly one delivery gets a name; zero or several deliveries give an
    // empty string. A non-empty label is preferred over a non-empty name.
    fun getDropOffAddressName(): String {
        return deliveries?.singleOrNull()?.addressLabel?.takeIf { it.isNotEmpty() }
            ?: deliveries?.singleOrNull()?.addressName?.takeIf { it.isNotEmpty() }
            ?: ""
    }

    // Uses the same single-delivery rule, so multi-stop orders return an empty string.
    fun getDropOffAddressFinding(): String {
        return deliveries?.singleOrNull()?.address ?: ""
    }

    // Scheduled orders show the booking id; others show the engagement id only when it is
    // positive, so an engagementId of 0 or null falls back to the orderId.
    fun getOrderInfoTripId(): String = if (isSchedule) {
        ": $bookingId"
    } else {
        engagementId?.takeIf { it > 0 }?.let {
            ": $engagementId"
        } ?: run {
            ": $orderId"
        }
    }

    fun getOrderInfoDisplay(): String {
        // Yields an empty string when orderTime is null or either conversion step returns null.
        return orderTime?.parseToDateWithoutTimezone()?.convertDate("dd/MM/yyyy | HH:mm") ?: ""
    }

    fun getGoogleDistance(): Float {
        return google_distance?.toFloat() ?: 0f
    }

    // toInt truncates, so 12.9 becomes 12.
    fun getGoogleTime(): Int {
        return google_time?.toInt() ?: 0
    }

    fun getInsuranceFee(): Double {
        return insurance?.fee ?: 0.0
    }

    fun getEta_status_text(): String? {
        return tracking?.eta_status_text
    }

    fun getDodo_started_at(): String? {
        return tracking?.dodo_started_at
    }

    fun getDescription(): String? {
        return tracking?.description
    }

    val dropOffCount: Int
        get() = deliveries?.size ?: 0

    // True for zero or one delivery, including a null list.
    val isSingle: Boolean
        get() = dropOffCount < 2

    val isBatchMode: Boolean?
        get() = tracking?.isBatchMode

    // A null batch flag counts as false.
    val isBatchModeRequest: Boolean
        get() = isBatchMode == true && status == EngagementStatus.REQUESTED.value

    // Scheduled orders can always be cancelled, whatever the engagement status.
    val canCancel: Boolean
        get() = status == EngagementStatus.REQUESTED.value
                || status == EngagementStatus.ACCEPTED.value
                || status == EngagementStatus.ARRIVED.value
                || isSchedule

    // Only a strictly positive debt marks a failed charge; null counts as 0.0.
    val isChargeFail: Boolean
        get() = (debtAdded ?: 0.0) > 0.0

    // Scheduled orders use status 30 or 31
    val isSchedule: Boolean
        get() = orderStatusInt == 30 || orderStatusInt == 31

    // Any value other than 1, including null, means no invoice.
    val hasInvoice: Boolean
        get() = requestEInvoice == 1

    val refundTitle: String
        get() {
            return ""
        }

    val refundMessage: String
        get() {
            return ""
        }

    // For example, vehicleInfo with status 3 overrides an order engagementStatus of 1; with both
    // null the result is REQUESTED.
    val status: Int
        get() {
            return vehicleInfo?.engagementStatus ?: engagementStatus ?: EngagementStatus.REQUESTED.value
        }

    val status_text: String?
        get() = tracking?.status_text

    val service: Int?
        get() = _service

    val icon: String?
        get() = tracking?.icon

    val schedule_from_time: String?
        get() = tracking?.schedule_from_time

    val schedule_to_time: String?
        get() = tracking?.schedule_to_time

    val is_multiple_stop: Boolean?
        get() = tracking?.is_multiple_stop

    // Only category 1 is excluded, so a null category counts as a delivery.
    val isDelivery: Boolean
        get() = category != 1
}
