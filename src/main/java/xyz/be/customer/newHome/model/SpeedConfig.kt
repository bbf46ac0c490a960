/*
 * Pairs an optional speed description with an optional action, readable by Gson and passable
 * between Android components as a Parcelable.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SpeedConfig(
    @SerializedName("speed_description")
    val speedDescription: String? = null,

    @SerializedName("speed_action")
    val speedAction: SpeedAction? = null
) : Parcelable
