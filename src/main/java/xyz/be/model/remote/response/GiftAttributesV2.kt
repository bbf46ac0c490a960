/*
 * Parcelable, all-nullable gift options that can be passed between Android components.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftAttributesV2(
    val isAnonymous : Boolean?,
    val note : String?,
    val theme : ThemeV2?
) : Parcelable
