/*
 * Holds one image reference with optional delivery, order, type and source integers, and writes it
 * into an Android Parcel. writeToParcel and createFromParcel must keep the same field order,
 * because the parcel holds only a sequence of values and no names.
 */
package xyz.be.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class ImageObjectV2(val image: String?,
                         val delivery_id: Int?,
                         val order_id: Int?, val type: Int?, val source: Int? = 0): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        // Each nullable Int is written as a presence flag, 0 for null, or 1 followed by the value;
        // for example, delivery_id 7 becomes 1, 7.
        if (delivery_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(delivery_id)
        }
        if (order_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(order_id)
        }
        if (type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if (source == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(source)
        }
    }

    companion object CREATOR: Parcelable.Creator<ImageObjectV2> {
        override fun createFromParcel(parcel: Parcel): ImageObjectV2 {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value, in the same order that writeToParcel used.
            return ImageObjectV2(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImageObjectV2?> {
            return arrayOfNulls(size)
        }
    }
}
