/*
 * Models an e-wallet entry with a required id, optional image, phone and scheme strings, and an
 * optional list of Tenor items. Moshi reads it from JSON, and Android components pass it as a
 * Parcelable. writeToParcel and Creator.createFromParcel must agree on order: four strings, then a
 * presence flag, then the tenor count and items, each item read back through Tenor.CREATOR.
 */
package xyz.be.model.user.wallet.newpayment

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.user.wallet.Tenor
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class EWalletData(
    @Json(name = "id")
    val id: String,
    @Json(name = "image")
    val image: String?,
    @Json(name = "phone")
    val phone: String?,
    @Json(name = "scheme")
    val scheme: String?,
    @Json(name = "tenor")
    var tenor: List<Tenor>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(phone)
        parcel.writeString(scheme)
        // 0 marks a null list, 1 a list written as its size followed by its items
        val tenor = this.tenor
        if (tenor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tenor.size)
            for (item in tenor) {
                item.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EWalletData> {
        override fun createFromParcel(parcel: Parcel): EWalletData {
            val id = parcel.readString()
           val image = parcel.readString()
          val phone = parcel.readString()
         val scheme = parcel.readString()
            // Flag 0 restores null rather than an empty list; for example, flag 1 with size 2
            // reads exactly two Tenor items in their written order.
            val tenor: List<Tenor>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Tenor>(size)
                repeat(size) {
                    list.add(Tenor.CREATOR.createFromParcel(parcel))
                }
                list
            }

            return EWalletData(id!!, image, phone, scheme, tenor)
        }

        override fun newArray(size: Int): Array<EWalletData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EWalletData> = Creator()
    }

}
