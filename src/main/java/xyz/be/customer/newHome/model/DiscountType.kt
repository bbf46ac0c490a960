/*
 * Mutable key and number pair read from JSON, defaulting to an empty string and zero.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscountType(
    @SerializedName("key")
    var key: String = "",
    @SerializedName("value")
    var value: Double = 0.0
    ) : Parcelable
