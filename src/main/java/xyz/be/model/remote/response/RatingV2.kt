/*
 * Holds four nullable rating strings and can be passed between Android components as a Parcelable.
 */
package xyz.be.model.remote.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RatingV2(
    val backgroundColor: String?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
) : Parcelable
