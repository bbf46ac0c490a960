/*
 * Carries a driver's contact details, rating and vehicle details between Android components by
 * writing them into a Parcel and rebuilding them in the same field order.
 */
package xyz.be.customer.home.models

import android.os.Parcel
import android.os.Parcelable

class BeNowDriverInfo(val driverId: Long, val  driverPhoneNo: String, val  driverName: String, val  driverAvatarUrl: String, val vehicleType: Int
                      , val vehicleNumber: String, val rating: Double,
                      val vehicleName: String, val vehicleBrandName: String, val vehicleColor: String, val driverProImage: String, val vehicleModel: String): Parcelable {
    /**
     * The write order must match the read order in createFromParcel exactly, because adding or
     * reordering a field on only one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(driverId)
        parcel.writeString(driverPhoneNo)
        parcel.writeString(driverName)
        parcel.writeString(driverAvatarUrl)
        parcel.writeInt(vehicleType)
        parcel.writeString(vehicleNumber)
        parcel.writeDouble(rating)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(vehicleColor)
        parcel.writeString(driverProImage)
        parcel.writeString(vehicleModel)
    }

    /**
     * No file descriptors are written, so the flags are zero.
     */
    override fun describeContents() = 0
    companion object CREATOR: Parcelable.Creator<BeNowDriverInfo> {
        /**
         * Every string is read with !!, so a null string in the parcel throws instead of building
         * an object.
         */
        override fun createFromParcel(parcel: Parcel) = BeNowDriverInfo(
            parcel.readLong(), parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readInt(), parcel.readString()!!,parcel.readDouble()
            , parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!
           )

        override fun newArray(size: Int): Array<BeNowDriverInfo?> {
            return arrayOfNulls(size)
        }
    }
}
