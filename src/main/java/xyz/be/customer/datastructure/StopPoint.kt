/*
 * Holds one trip stop, read by Gson from snake_case JSON and passed between Android components as
 * a Parcelable, with derived display names.
 */
package xyz.be.customer.datastructure

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

import xyz.be.core.util.Provider

@Parcelize
data class StopPoint(
    @SerializedName("address_name")
    var addressName: String = "",
    @SerializedName("address_label")
    var addressLabel: String = "",
    @SerializedName("location_address")
    var address: String = "",
    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0,
    @SerializedName("place_id")
    var placeId: String = "",
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("provider")
    var provider: Provider? = null,
    @SerializedName("drop_time")
    val dropTime: Long = 0,
    @SerializedName("eta_unixtimestamp")
    val etaTimestamp: Long? = null
) : Parcelable {

    /**
     * Blank or whitespace-only labels fall back to addressName.
     */
    val name: String get() = addressLabel.takeUnless { it.isBlank() } ?: addressName

    // Joins the trimmed comma-separated parts of the name until the result reaches 20 characters
    val shortName: String get() = name.split(",").run {
        // A name with no comma comes back untouched, without trimming.
        if (this.size == 1) this[0]
        else if (this.size > 1) {
            var sn = ""
            forEach { token ->
                if (sn.length < 20) {
                    // Length is checked before appending, so parts of length 10 and 11 give 12
                    // then 25 characters, and later parts are dropped.
                    sn += "${token.trim()}, "
                }
            }
            // trim drops the trailing space so removeSuffix can strip the last comma.
            sn.trim().removeSuffix(",")
        } else ""
    }
}
