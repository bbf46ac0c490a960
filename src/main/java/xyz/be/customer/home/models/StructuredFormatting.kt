/*
 * A Gson model holding a prediction's main and secondary text lines, both nullable and null by
 * default.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class StructuredFormatting(
    @JvmField
    @SerializedName("main_text")
    var mainText: String? = null,

    @SerializedName("secondary_text")
    var secondaryText: String? = null
)
