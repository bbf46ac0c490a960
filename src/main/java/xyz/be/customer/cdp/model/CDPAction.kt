/*
 * Parcelable that pairs a notification id with an ACTION, written as an int followed by the
 * action's name string.
 */
package xyz.be.customer.cdp.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class CDPAction(
        val notificationID:Int,
        val action: ACTION
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notificationID)
        parcel.writeString(action.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CDPAction> = Creator()
    }

    class Creator : Parcelable.Creator<CDPAction> {
        /**
         * Reads fields in the same order writeToParcel writes them. valueOf throws on a name that
         * matches no ACTION constant, and !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel) = CDPAction(
                parcel.readInt(),ACTION.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<CDPAction>(size)
    }
}
