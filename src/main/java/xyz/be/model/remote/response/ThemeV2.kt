/*
 * Parcelable card theme whose image references, color code, id and label all default to null.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThemeV2(
    val cardFullImage: String? = null,
    val cardThumbnailImage: String? = null,
    val colorCode: String? = null,
    val id: Int? = null,
    val label: String? = null,
) : Parcelable
