/*
 * Holds one live position and status update for a delivery, read from JSON and passable between
 * Android components.
 */
package xyz.be.model.remote.response

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable but defaults to zero, so an omitted JSON key yields zero while an
 * explicit JSON null yields null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class DeliveryLiveTracking(
    @Json(name = "delivery_id")
    val deliveryId: Long? = 0,

    @Json(name = "latitude")
    val latitude: Double? = 0.0,

    @Json(name = "longitude")
    val longitude: Double? = 0.0,

    @Json(name = "status")
    val status: Int? = 0,

    @Json(name = "priority")
    val priority: Int? = 0

) : Parcelable
