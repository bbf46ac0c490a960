/*
 * Payment plan option parsed from JSON with Moshi and passed around as a Parcelable. All four
 * fields are required; the amount is kept as a string and number as an int.
 */
package xyz.be.model.user.wallet

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Tenor(
    @Json(name = "name")
    val name: String,
    @Json(name = "code")
    val code: String,
    @Json(name = "number")
    val number: Int,
    @Json(name = "amount_payable")
    val amountPayable: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tenor> = Tenor.Creator()
    }

    class Creator : Parcelable.Creator<Tenor> {
        /**
         * Field order must match writeToParcel: name, code, number, amountPayable. Any null string
         * read from the parcel throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): Tenor {
            return Tenor(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Tenor?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in the order that createFromParcel reads, so changing one side alone misaligns every
     * later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(number)
        parcel.writeString(amountPayable)
    }
}
