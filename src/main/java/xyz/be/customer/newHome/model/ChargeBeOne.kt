/*
 * Holds a title and a points amount read from JSON, with the amount taken from charged_be_points,
 * and passes them through parcels. The writer puts the title, a 0 or 1 flag, and the double only
 * when it is present. createFromParcel reads in that order, so a null amount comes back as null
 * rather than 0.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChargeBeOne(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("charged_be_points")
    val amount: Double? = null,
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // A presence flag precedes the optional amount
        val value = amount
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChargeBeOne> {
            override fun createFromParcel(parcel: Parcel): ChargeBeOne
                = ChargeBeOne(parcel.readString(), if (parcel.readInt() == 0) null else parcel.readDouble())

            override fun newArray(size: Int): Array<ChargeBeOne?>
                = arrayOfNulls(size)
        }

    }
}
