/*
 * Carries pre-tip settings mapped from JSON by Gson and exposes them through IPreTipDAO. As a
 * Parcelable, it writes each nullable field as a presence int followed by the value, and the
 * Parcel constructor must read them back in the same order.
 */
package xyz.be.customer.home.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import xyz.be.model.pretip.IPreTipDAO

data class PreTipResponse(
    @SerializedName(value = "enabled") override var preTipAvailable: Boolean?,
    @SerializedName(value = "current_amount") override var currentAmount: Long?,
    @SerializedName(value = "disabled_message") override var disabledMessage: String?,
    @SerializedName(value = "suggestion") override var preTipSuggestion: List<PreTipSuggestion>?
) : Parcelable, IPreTipDAO {

    constructor(parcel: Parcel) : this(
        parcel.run { if (readInt() == 0) null else readInt() != 0 },
        parcel.run { if (readInt() == 0) null else readLong() },
        parcel.readString(),
        parcel.run {
            // Presence flag, then size, then each suggestion
            if (readInt() == 0) null else {
                // The size is read first, so exactly that many suggestions are consumed from the
                // parcel.
                val size = readInt()
                ArrayList<PreTipSuggestion>(size).apply {
                    repeat(size) { add(parcelableCreator<PreTipSuggestion>().createFromParcel(parcel)) }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            preTipAvailable.let {
                if (it == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }

            currentAmount.let {
                if (it == null) writeInt(0) else {
                    writeInt(1)
                    writeLong(it)
                }
            }

            writeString(disabledMessage)

            // A null list writes only 0, while an empty list writes 1 and then size 0, so empty
            // and null stay distinct.
            preTipSuggestion.let {
                if (it == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { suggestion -> suggestion.writeToParcel(parcel, flags) }
                }
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The named companion object serves as the static CREATOR that the framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<PreTipResponse> {
        override fun createFromParcel(parcel: Parcel): PreTipResponse {
            return PreTipResponse(parcel)
        }

        override fun newArray(size: Int): Array<PreTipResponse?> {
            return arrayOfNulls(size)
        }
    }
}
