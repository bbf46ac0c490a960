/*
 * Suggested chat reply with an add-message flag and an optional image with its size; the image
 * fields use default JSON names.
 */
package xyz.be.customer.chat.models

import com.google.gson.annotations.SerializedName
import xyz.be.model.presetmessage.ImageSize

data class SuggestionMessage (
    @SerializedName("suggestion")
    val suggestion: String,
    @SerializedName("is_add_message")
    val isAddMessage: Boolean,
    val image: String?,
    val imageSize: ImageSize
)
