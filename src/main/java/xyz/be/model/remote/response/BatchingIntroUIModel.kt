/*
 * Bundles five required strings into a Parcelable value through the Parcelize plugin.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BatchingIntroUIModel(
    val description: String,
    val headline: String,
    val image: String,
    val title: String,
    val url: String
) : Parcelable
