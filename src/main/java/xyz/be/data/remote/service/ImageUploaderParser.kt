/*
 * Parses an image uploader component into a Screen.ImageUploader, sharing the field layout of the
 * picker parsers: seven descriptive fields followed by the show_in_fare and show_in_trip flags. No
 * upload limits or formats are read here; the object only describes how the field is labelled and
 * whether it appears in fare and trip views.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

internal object ImageUploaderParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.ImageUploader> {
    override operator fun invoke(imageUploader: JSONObject): DynamicBookingConfigResponse.Screen.ImageUploader {
        val name = imageUploader.optString("name")
        val isRequired = imageUploader.optBoolean("is_required")
        val iconUrl = imageUploader.optString("icon_url")
        val label = imageUploader.optString("label")
        val placeHolder = imageUploader.optString("place_holder")
        val helpText = imageUploader.optString("help_text")
        val headerLabel = imageUploader.optString("header_label")
        return DynamicBookingConfigResponse.Screen.ImageUploader(
            name,
            isRequired,
            iconUrl,
            label,
            placeHolder,
            helpText,
            headerLabel,
            imageUploader.optBoolean("show_in_fare"),
            imageUploader.optBoolean("show_in_trip")
        )
    }
}
