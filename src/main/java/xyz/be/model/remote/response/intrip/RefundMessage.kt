/*
 * Holds a refund message as an optional title plus an optional list of possibly null text entries.
 */
package xyz.be.model.remote.response.intrip

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RefundMessage(
    @Json(name = "contents")
    val contents: List<ReFundContent?>?,
    @Json(name = "title")
    val title: String?
) : Parcelable
