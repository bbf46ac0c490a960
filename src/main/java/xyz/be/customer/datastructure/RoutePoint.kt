/*
 * Holds one stop on a route, read from JSON through Gson field names and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because a parcel is read back strictly in the order it was written. CREATOR builds
 * instances through that constructor.
 */
package xyz.be.customer.datastructure

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RoutePoint(
    @SerializedName("latitude")
    val latitude: Double = 0.0,
    @SerializedName("longitude")
    val longitude: Double = 0.0,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("address_name")
    val address_name: String? = null,
    @SerializedName("is_pending")
    val isPending: Boolean? = null,
    @SerializedName("is_pickup")
    val isPickup: Boolean? = null,
    @SerializedName("in_progress")
    val inProgress: Boolean? = null,
    @SerializedName("is_done")
    val isDone: Boolean? = null,
    @SerializedName("is_owner")
    val isOwner: Boolean? = null,
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("session_id")
    val sessionId: String? = null
) :
    Parcelable {
    /**
     * Reads fields in write order. Each nullable Boolean and position is preceded by a presence
     * flag, and its value is read only when the flag is nonzero, so a 0 flag gives null without
     * consuming a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString()
    ) {
    }

    /**
     * Nullable fields are written as a flag int, then the value only when it is non-null. Adding
     * or reordering a field here needs the same change in the Parcel constructor, or every later
     * field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(address)
        parcel.writeString(address_name)
        parcel.writeInt(if (isPending == null) 0 else 1)
        isPending?.let { parcel.writeInt(if (isPending) 1 else 0) }
        parcel.writeInt(if (isPickup == null) 0 else 1)
        isPickup?.let { parcel.writeInt(if (isPickup) 1 else 0) }
        parcel.writeInt(if (inProgress == null) 0 else 1)
        inProgress?.let { parcel.writeInt(if (inProgress) 1 else 0) }
        parcel.writeInt(if (isDone == null) 0 else 1)
        isDone?.let { parcel.writeInt(if (isDone) 1 else 0) }
        parcel.writeInt(if (isOwner == null) 0 else 1)
        isOwner?.let { parcel.writeInt(if (isOwner) 1 else 0) }
        parcel.writeInt(if (position == null) 0 else 1)
        position?.let { parcel.writeInt(position) }
        parcel.writeString(sessionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoutePoint> {
        override fun createFromParcel(parcel: Parcel): RoutePoint {
            return RoutePoint(parcel)
        }

        override fun newArray(size: Int): Array<RoutePoint?> {
            return arrayOfNulls(size)
        }
    }
}
