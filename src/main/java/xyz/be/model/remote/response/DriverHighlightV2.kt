/*
 * Parcelable pair of a required icon URL and a message.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DriverHighlightV2(
    val iconUrl: String,
    val message: String
) : Parcelable
