/*
 * Describes a promotional card parsed by Gson from snake_case keys, with optional colours, text,
 * icon, link and campaign name.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the card can travel in a Bundle or Intent.
 */
@Parcelize
data class AddComponent(
    @SerializedName("background_color")
    var backgroundColor: String? = null,

    @SerializedName("border_color")
    var borderColor: String? = null,

    @SerializedName("content")
    var content: String? = null,

    @SerializedName("icon")
    var icon: String? = null,

    @SerializedName("link")
    var link: String? = null,

    @SerializedName("title")
    var title: String? = null,
    @SerializedName("campaign_name")
    var campaignName: String? = null
) : Parcelable
