/*
 * A parcelable Gson model of one pre-tip suggestion. It exposes its id, amount and image through
 * the PreTipSuggestionDAO interface.
 */
package xyz.be.customer.home.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import xyz.be.model.pretip.PreTipSuggestionDAO

@Parcelize
data class PreTipSuggestion(
    @SerializedName("id")
    override var id: Long = 0L,

    @SerializedName("amount")
    override var amount: Long = 0L,

    @SerializedName("image")
    override var images: String

) : Parcelable, PreTipSuggestionDAO
