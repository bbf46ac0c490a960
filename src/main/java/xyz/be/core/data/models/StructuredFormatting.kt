/*
 * Holds a place's main and secondary text, both nullable, mapped from Gson keys and
 * Java-Serializable.
 */
package xyz.be.core.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StructuredFormatting(
        @SerializedName("main_text")
        @Expose
        val title: String? = null,
        @SerializedName("secondary_text")
        @Expose
        val subTitle: String? = null
) : Serializable
