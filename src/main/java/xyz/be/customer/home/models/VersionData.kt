/*
 * Holds a JSON payload that Gson maps by the SerializedName keys; fields missing from the JSON
 * keep their null or false defaults.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

/**
 * Java callers see url, message, isForce and isUpdate as public fields, but title and text only
 * through getters and setters.
 */
data class VersionData(
    @SerializedName("url")
    @JvmField
    var url: String? = null,
    @SerializedName("message")
    @JvmField
    var message: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("is_force")
    @JvmField
    var isForce: Boolean = false,
    @SerializedName("is_update")
    @JvmField
    var isUpdate: Boolean = false,
)
