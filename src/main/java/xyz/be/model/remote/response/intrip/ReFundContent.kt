/*
 * Holds one refund text line, mapped from the JSON key "text" and Parcelable for Android
 * components.
 */
package xyz.be.model.remote.response.intrip

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ReFundContent(
    @Json(name = "text")
    val text: String?
) :
    Parcelable
