/*
 * Models a two-leg trip record that Gson fills from snake_case JSON keys, holding pickup and drop
 * addresses, times and distances for the outbound ("going forth") and return ("going back") legs.
 * Four getters pair each leg's name and address strings into BeAddress values. The class also
 * implements Parcelable by hand. writeToParcel and Creator.createFromParcel must handle the same
 * fields in the same order, because a Parcel carries no field names.
 */
package xyz.be.customer.retrofit.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import xyz.be.core.data.models.BeAddress
import xyz.be.customer.datastructure.enums.beFarStep

/**
 * etaTimestamp is the only val and the only parameter with a default, so a constructor call may
 * leave it out and get null.
 */
data class BeFar(
    @SerializedName("actual_waiting_time")
    var actualWaitingTime: Double,

    @SerializedName("coming_back_time")
    var comingBackTime: Double?,

    @SerializedName("drop_address")
    var dropAddress: String?,

    @SerializedName("drop_address_name")
    var dropAddressName: String?,

    @SerializedName("going_back_pickup_address")
    var goingBackPickupAddress: String?,

    @SerializedName("going_back_pickup_address_name")
    var goingBackPickupAddressName: String?,

    @SerializedName("going_back_ride_distance")
    var goingBackRideDistance: Double,

    @SerializedName("going_back_ride_time")
    var goingBackRideTime: Double,

    @SerializedName("going_back_start_time")
    var goingBackStartTime: String?,

    @SerializedName("going_forth_drop_address")
    var goingForthDropAddress: String?,

    @SerializedName("going_forth_drop_address_name")
    var goingForthDropAddressName: String?,

    @SerializedName("going_forth_end_time")
    var goingForthEndTime: String?,

    @SerializedName("going_forth_ride_distance")
    var goingForthRideDistance: Double,

    @SerializedName("going_forth_ride_time")
    var goingForthRideTime: Double,

    @SerializedName("pickup_address")
    var pickupAddress: String?,

    @SerializedName("pickup_address_name")
    var pickupAddressName: String?,

    @SerializedName("step")
    var step: beFarStep?,

    @SerializedName("waiting_time")
    var waitingTime: Double?,

    @SerializedName("going_forth_drop_latitude")
    var goingForthDropLatitude: Double?,

    @SerializedName("going_forth_drop_longitude")
    var goingForthDropLongitude: Double?,

    @SerializedName("eta_unixtimestamp")
    val etaTimestamp: Long? = null

) : Parcelable {
    // Outbound drop-off comes from the going_forth_drop fields; a null name or address becomes "",
    // so BeAddress always receives non-null strings.
    fun getDropOffAddressGoWay() =
        BeAddress(
            goingForthDropAddressName ?: "",
            goingForthDropAddress ?: ""
        )

    // The return leg's drop-off uses the plain drop_address pair, not a going_back-prefixed one.
    fun getDropOffAddressReturnWay() =
        BeAddress(
            dropAddressName ?: "",
            dropAddress ?: ""
        )


    // Return-leg pickup comes from the going_back_pickup fields, with null mapped to "".
    fun getPickUpAddressReturnWay() = BeAddress(
        goingBackPickupAddressName ?: "",
        goingBackPickupAddress ?: ""
    )

    // Outbound pickup comes from the plain pickup_address pair, with null mapped to "".
    fun getPickupAddressGoWay() = BeAddress(
        pickupAddressName ?: "",
        pickupAddress ?: ""
    )


    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Non-null doubles are written with no presence flag; the order of every write here must
        // match the argument order in createFromParcel.
        parcel.writeDouble(actualWaitingTime)
        // Copying the var property into a local lets Kotlin smart-cast it to non-null Double for
        // writeDouble.
        val comingBackTime = this.comingBackTime
        if (comingBackTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(comingBackTime)
        }
        // writeString accepts null and readString gives it back, so nullable strings need no
        // presence flag.
        parcel.writeString(dropAddress)
        parcel.writeString(dropAddressName)
        parcel.writeString(goingBackPickupAddress)
        parcel.writeString(goingBackPickupAddressName)
        parcel.writeDouble(goingBackRideDistance)
        parcel.writeDouble(goingBackRideTime)
        parcel.writeString(goingBackStartTime)
        parcel.writeString(goingForthDropAddress)
        parcel.writeString(goingForthDropAddressName)
        parcel.writeString(goingForthEndTime)
        parcel.writeDouble(goingForthRideDistance)
        parcel.writeDouble(goingForthRideTime)
        parcel.writeString(pickupAddress)
        parcel.writeString(pickupAddressName)
        val step = this.step
        if (step == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by constant name, and reading uses valueOf, which throws
            // IllegalArgumentException if the name matches no constant.
            parcel.writeString(step.name)
        }
        val waitingTime = this.waitingTime
        if (waitingTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(waitingTime)
        }
        val goingForthDropLatitude = this.goingForthDropLatitude
        if (goingForthDropLatitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(goingForthDropLatitude)
        }
        val goingForthDropLongitude = this.goingForthDropLongitude
        if (goingForthDropLongitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(goingForthDropLongitude)
        }
        val etaTimestamp = this.etaTimestamp
        if (etaTimestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The timestamp goes in as a long, so the reader must use readLong, not readDouble.
            parcel.writeLong(etaTimestamp)
        }
    }

    // Returns 0 because the parcel contains no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BeFar> {
        override fun createFromParcel(parcel: Parcel): BeFar {
            // Arguments are positional and follow the constructor order. For comingBackTime, an
            // int is read first; on 0 the value is null and no double is consumed, and on 1 the
            // next double is read.
            return BeFar(
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else beFarStep.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        /**
         * Sized for Parcelable arrays; the slots start null and the caller fills them.
         */
        override fun newArray(size: Int): Array<BeFar?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Android's Parcel machinery looks
         * up to rebuild BeFar instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BeFar> = Creator()
    }
}
