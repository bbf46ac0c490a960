/*
 * Parcelable response model with a single Long id; Moshi serializes it through
 * RidePathJsonAdapter.
 */
package xyz.be.model.remote.response

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RidePath(
    val id: Long
) : Parcelable
