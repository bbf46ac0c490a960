/*
 * Carries a vehicle upgrade notice parsed by Gson and passed as a Parcelable; every field is
 * nullable, so a missing JSON key stays null.
 */
package xyz.be.customer.datastructure

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VehicleUpgrade(
    @SerializedName("is_upgraded")
    val isUpgraded: Boolean? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("banner_duration_seconds")
    val bannerDurationSeconds: Int? = null,
) : Parcelable
