/*
 * Holds one scheduled booking read from JSON and turns its status and ride type into a notice
 * message. getMsg asks the private getStringId for a string resource chosen by status and ride
 * type, fills in the scheduled time, and styles that time inside the text. Equality looks only at
 * bookingId.
 */
package xyz.be.customer.newHome.model

import android.content.Context
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.gson.annotations.SerializedName
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.customer.R
import xyz.be.customer.home.models.Region
import xyz.be.customer.utils.DateOperations

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Fields missing from the JSON keep these defaults, with rideType falling back to TRANS.
 */
data class Booking(
    @SerializedName("booking_id")
    var bookingId: Long = 0,
    @SerializedName("city_id")
    var cityId: Int? = null,
    @SerializedName("discount")
    var discount: Int? = null,
    @SerializedName("drop_address")
    var dropAddress: String? = null,
    @SerializedName("estimated_lower_fare")
    var estimatedLowerFare: Int? = null,
    @SerializedName("estimated_upper_fare")
    var estimatedUpperFare: Int? = null,
    @SerializedName("images")
    var images: Region.Images? = null,
    @SerializedName("request_address")
    var requestAddress: String? = null,
    @SerializedName("ride_type")
    var rideType: RideType= RideType.TRANS,
    @SerializedName("scheduled_date")
    var scheduledDate: String? = null,
    @SerializedName("scheduled_for")
    var scheduledFor: String? = null,
    @SerializedName("status")
    var status: BookingStatus? = null,
    @SerializedName("status_color")
    var statusColor: String? = null,
    @SerializedName("status_text")
    var statusText: String? = null,
    @SerializedName("status_text_color")
    var statusTextColor: String? = null,
    @SerializedName("stop_points")
    var stopPoints: List<Any?>? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("vehicle_name")
    var vehicleName: String? = null,
    @SerializedName("vehicle_type")
    var vehicleType: Int? = null
) {
    /**
     * Returns null when status is null, when the status has no message (for example REQUESTED or
     * ON_DEMAND_ASSIGNED), or when rideType is neither PAD nor TRANS. For example, ACCEPTED with
     * PAD gives popup_schedule_accepted, and the same status with TRANS gives
     * the_scheduled_trip_on_is_about_to_start.
     */
    private fun getStringId(): Int? {
        return when (status) {
            BookingStatus.NO_DRIVER_AVAILABLE -> when (rideType) {
                RideType.PAD -> R.string.popup_schedule_cancel_no_driver
                RideType.TRANS -> R.string.unfortunately_we_couldn_find_a_driver_for_your_scheduled_trip_on
                else -> null
            }
            BookingStatus.ACCEPTED -> when (rideType) {
                RideType.PAD -> R.string.popup_schedule_accepted
                RideType.TRANS -> R.string.the_scheduled_trip_on_is_about_to_start
                else -> null
            }
            BookingStatus.RIDE_CANCELLED_BY_PAYMENT_FAILURE -> when (rideType) {
                RideType.PAD -> R.string.popup_schedule_cancel_payment
                RideType.TRANS -> R.string.cannot_start_your_scheduled_trip_on_because_the_payment_account_you_selected_is_currently_unable_to_pay_for_this_trip
                else -> null
            }
            BookingStatus.RIDE_CANCELLED_BY_OVERLAPPING -> when (rideType) {
                RideType.PAD -> R.string.popup_schedule_cancel_overlap
                RideType.TRANS -> R.string.your_scheduled_trip_on_has_been_canceled_because_you_already_have_another_trip_and_the_schedule_cannot_be_guaranteed
                else -> null
            }
            // These two cancellation reasons have a message only for PAD rides, so a TRANS ride in
            // either status gets no message.
            BookingStatus.CANCELLED_BY_EKYC -> when (rideType) {
                RideType.PAD -> R.string.popup_schedule_cancel_kyc
                else -> null
            }
            BookingStatus.CANCELLED_BY_PROMO_DISABLE -> when (rideType) {
                RideType.PAD -> R.string.popup_schedule_cancel_promo
                else -> null
            }
            else -> null
        }
    }

    /**
     * Returns null whenever getStringId does, so callers can skip the notice. Otherwise it returns
     * the filled-in message with the date span applied.
     */
    fun getMsg(context: Context): SpannableString? {
        return getStringId()?.let {
            // The pattern puts the day and month before a 24-hour time, such as "05/03, 14:30".
            // String.format then puts that value into the resource text's format placeholder.
            val timeStamp = DateOperations.formatDateTime(scheduledFor, "dd/MM, HH:mm")
            val text = String.format(context.getString(it), timeStamp)
            // The same timestamp text is passed as the child to match, so the colour and bold font
            // land on the date where it appears in the message.
            val dateString = arrayOf(timeStamp!!)
            val spannable = SpannableString(text)
            // Highlight the scheduled date inside the message
            SpannableStringUtil.fromSpannableString(spannable, context)
                .setChildren(*dateString)
                .setTextColor(ContextCompat.getColor(context, R.color.old_navy_solid_1))
                .setTypeface(ResourcesCompat.getFont(context, R.font.be_vietnam_bold)!!)
                .execute()
            spannable
        }
    }

    /**
     * Two bookings count as equal when their bookingId values match, whatever their other fields
     * hold.
     */
    override fun equals(other: Any?): Boolean {
            return (other is Booking) && (other.bookingId == bookingId)
        }

    override fun hashCode(): Int {
            return bookingId.hashCode()
        }
}
