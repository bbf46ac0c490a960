/*
 * A Gson model of one place-search prediction. It holds the display text, the place id, main and
 * secondary formatting, an optional coloured message, and child predictions of the same type.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class PredictionsResponse {

    @JvmField
    @SerializedName("description")
    var description: String = ""

    @JvmField
    @SerializedName("place_id")
    var placeId: String? = null

    @JvmField
    @SerializedName("structured_formatting")
    var structuredFormatting: StructuredFormatting? = null

    @JvmField
    @SerializedName("structured_formatting_secondary")
    var secondaryStructuredFormatting: StructuredFormatting? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("disable")
    var disable: Boolean? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("message")
    var message: Message? = null

    /**
     * Child predictions reuse this class, so a response can nest to any depth.
     */
    @SerializedName("children")
    var children: List<PredictionsResponse>? = null

    /**
     * Stays 0.0 when the key is absent from the JSON.
     */
    @SerializedName("distance_meters")
    var distance: Double = 0.0

    /**
     * Declared val, so only Gson's reflection sets it and Kotlin code can only read it.
     */
    @SerializedName("use_2025")
    val prioritizeNewAddress2025: Boolean = false

    class Message {
        @SerializedName("text")
        var text: String? = null

        @SerializedName("color")
        var color: String? = null
    }
}
