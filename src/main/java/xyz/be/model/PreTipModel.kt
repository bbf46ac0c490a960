/*
 * Parcelable tip option; selected defaults to false when not given.
 */
package xyz.be.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PreTipModel(
    val name: Long,
    val img: String,
    val id: Long,
    val selected: Boolean = false
) : Parcelable
