/*
 * Parcelable pre-tip settings; disabledMessage has no default and must always be passed.
 */
package xyz.be.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PreTipConfig(
    val preTipAvailable: Boolean = false,
    val disabledMessage: String?,
    val preTipSuggestion: List<PreTipModel>? = null
) : Parcelable
