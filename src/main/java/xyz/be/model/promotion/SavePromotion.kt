/*
 * Lets SavePromotion travel in an Android Parcel. writeToParcel and createFromParcel must handle
 * the same fields in the same order, because a Parcel is read back strictly in sequence.
 */
package xyz.be.model.promotion

import android.os.Parcel
import android.os.Parcelable

data class SavePromotion(
    var id: Long = 0,
    var isPromotion: Boolean = false,
    var couponId: Long = 0,
    var serviceType: Int? = null,
    val title: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // The Boolean is stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isPromotion) 1 else 0)
        parcel.writeLong(couponId)
        // A nullable Int is written as a presence flag of 1 followed by the value, or as a lone 0.
        // createFromParcel reads the flag first to know whether a value follows.
        serviceType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SavePromotion> {
        override fun createFromParcel(parcel: Parcel): SavePromotion {
            return SavePromotion(
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SavePromotion?> {
            return arrayOfNulls(size)
        }
    }
}
