/*
 * Represents a live-tracking snapshot for a menus delivery: location, ETA, engagement status,
 * deliveries, perfect-ride point, insurance, refund message and drop-off change details. Moshi's
 * generated adapter decodes it from JSON, and it also travels between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel share one binary layout, so both must
 * handle the fields in the same order. The helper methods turn the refund message and the
 * perfect-ride fields into values that are ready to display or test.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.intrip.ChangeDestinationInfo
import xyz.be.model.remote.response.intrip.RefundMessage
import xyz.be.model.type.EngagementStatus
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class MenusLiveTrackingResponse(
    @Json(name = "latitude")
    val latitude: Double? = 0.0,
    @Json(name = "longitude")
    val longitude: Double? = 0.0,
    @Json(name = "eta")
    val eta: String? = null,
    @Json(name = "eta_range")
    val etaRange: String? = null,
    val engagementStatus: Int = EngagementStatus.REQUESTED.value,
    @Json(name = "deliveries")
    val deliveries: List<DeliveryLiveTracking?>? = emptyList(),
    @Json(name = "is_perfect_ride")
    var isPerfectRide: Boolean? = null,
    @Json(name = "perfect_latitude")
    var perfectLatitude: Double? = null,
    @Json(name = "perfect_longitude")
    var perfectLongitude: Double? = null,
    @Json(name = "insurance")
    val insurance: Insurance? = null,
    @Json(name = "is_live_tracking")
    var isLiveTracking: Boolean? = null,
    @Json(name = "refund_message")
    var refundMessage: RefundMessage? = null,
    @Json(name = "is_able_to_change_drop_off")
    var isAbleToChangeDropOff: Boolean? = null,
    @Json(name = "change_destination_info")
    val changeDestinationInfo: ChangeDestinationInfo? = null,
) : BaseResponse(), Parcelable {

    /**
     * Joins the text of each refund content entry with a blank line between entries. It returns an
     * empty string when refundMessage or its contents list is null.
     */
    fun getRefundMessageMakeUp(): String =
        refundMessage?.let { message ->
            (message.contents ?: emptyList()).joinToString("\n\n") {
                // A null entry becomes an empty string but keeps its separators, so the texts "A",
                // null, "B" join to "A\n\n\n\nB".
                it?.text ?: ""
            }
        } ?: ""

    fun getRefundTitleMakeUp(): String = refundMessage?.title ?: ""

    /**
     * All three values are needed: isPerfectRide true with a null perfectLongitude still gives
     * false.
     */
    fun isPerfectRideState(): Boolean = isPerfectRide == true && perfectLatitude != null && perfectLongitude != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is written as an int presence marker (0 absent, 1 present), and the
        // value follows only after a 1. createFromParcel reads the marker first to decide whether
        // to read a value.
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        // writeString stores null by itself, so these strings need no marker and are read back
        // directly with readString.
        parcel.writeString(eta)
        parcel.writeString(etaRange)
        parcel.writeInt(engagementStatus)
        // The list is written as a marker, then the size, then a marker and body for each element.
        // For example, [d, null] is written as 1, 2, 1, <d>, 0.
        if (deliveries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveries.size)
            for ((_, value) in deliveries.withIndex()) {
                if (value == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        // A Boolean takes two ints: null is written as 0, true as 1, 1 and false as 1, 0.
        isPerfectRide?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        perfectLatitude?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        perfectLongitude?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // Nested objects write their own fields inline. Their layout must match what the matching
        // CREATOR reads at this position.
        if (insurance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            insurance.writeToParcel(parcel, flags)
        }

        isLiveTracking?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        refundMessage?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        isAbleToChangeDropOff?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // This is the last field written. Adding a field means appending it here and in the same
        // position in createFromParcel.
        changeDestinationInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    /**
     * Android looks up a static CREATOR field, and naming the companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<MenusLiveTrackingResponse> {

        override fun createFromParcel(parcel: Parcel): MenusLiveTrackingResponse {
            // The arguments are positional and evaluated left to right, so the reads happen in the
            // constructor's parameter order. That order matches the order of the writes.
            return MenusLiveTrackingResponse(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else mutableListOf<DeliveryLiveTracking?>().apply {
                    // Reads the element count, then reads one marker and, when the marker is
                    // nonzero, one delivery for each element.
                    repeat(parcel.readInt()) {
                        add(
                            if (parcel.readInt() == 0) null else parcelableCreator<DeliveryLiveTracking>().createFromParcel(
                                parcel
                            )
                        )
                    }
                },
                parcel.readInt().let {
                    // A nonzero marker means a second int follows, which holds the Boolean value.
                    if (it != 0) {
                        parcel.readInt() != 0
                    } else {
                        null
                    }
                },
                parcel.readInt().let {
                    if (it != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                },
                parcel.readInt().let {
                    if (it != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                },
                parcel.readInt().let {
                    if (it != 0) {
                        Insurance.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                },
                parcel.readInt().let {
                    if (it != 0) {
                        parcel.readInt() != 0
                    } else {
                        null
                    }
                },
                parcel.readInt().let {
                    if (it != 0) {
                        parcelableCreator<RefundMessage>().createFromParcel(parcel)
                    } else {
                        null
                    }
                },
                parcel.readInt().let {
                    if (it != 0) {
                        parcel.readInt() != 0
                    } else {
                        null
                    }
                },
                if (parcel.readInt() != 0) {
                    ChangeDestinationInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<MenusLiveTrackingResponse?> {
            return arrayOfNulls(size)
        }
    }
}
