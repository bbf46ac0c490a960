/*
 * Gson-mapped banner that serves its fields through IBanner and can travel in a Parcel.
 * writeToParcel and CREATOR must keep one field order: id, banner, link, the flagged type, then
 * campaign.
 */
package xyz.be.customer.newHome.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import xyz.be.customer.datastructure.MenuInfoTypes

data class BillBoard(
    @SerializedName("id") var idBillBoard: Long = 0L,
    @SerializedName("banner") var banner: String? = null,
    @SerializedName("link") var link: String? = null,
    @SerializedName("type") var type: MenuInfoTypes? = null,
    @SerializedName("campaign") var campaign: String? = null
) : IBanner<BillBoard>, Parcelable {

    override var id: Long
        get() = idBillBoard
        set(value) {
            idBillBoard = value
        }

    override val URL: String? get() = banner

    override val deepLinkURL: String? get() = link

    /**
     * A data-class copy, so it has the same field values.
     */
    override fun copyBanner(): BillBoard = copy()

    /**
     * This banner has no ad or ad-zone id, so both getters return null.
     */
    override val adId: String? get() = null
    override val campaignString: String? get() = campaign
    override val adZoneId: String? get() = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(idBillBoard)
        out.writeString(banner)
        out.writeString(link)
        // Copies the mutable property into a local so the null check and the name read see the
        // same value.
        val type = type
        if (type == null) {
            // Flag 0 tells createFromParcel that no name string follows; flag 1 means the enum
            // name comes next.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type.name)
        }
        out.writeString(campaign)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BillBoard> {
            override fun createFromParcel(parcel: Parcel) = BillBoard(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MenuInfoTypes.valueOf(parcel.readString()!!),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<BillBoard?> = arrayOfNulls(size)
        }
    }
}
