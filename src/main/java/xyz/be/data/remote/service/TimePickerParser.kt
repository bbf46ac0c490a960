/*
 * Reads the same nine keys as DatePickerParser, name through header_label plus the two display
 * flags, and builds a Screen.TimePicker from them. Every read is an opt call, so an empty JSON
 * object still yields a picker with empty strings and both flags false. ComponentParser invokes
 * this object for the time_picker key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

/**
 * This scheme describes the time picker component, typically used to select time.
 */
internal object TimePickerParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.TimePicker> {
    override operator fun invoke(timePicker: JSONObject): DynamicBookingConfigResponse.Screen.TimePicker {
        val name = timePicker.optString("name")
        val isRequired = timePicker.optBoolean("is_required")
        val iconUrl = timePicker.optString("icon_url")
        val label = timePicker.optString("label")
        val placeHolder = timePicker.optString("place_holder")
        val helpText = timePicker.optString("help_text")
        val headerLabel = timePicker.optString("header_label")
        return DynamicBookingConfigResponse.Screen.TimePicker(
            name,
            isRequired,
            iconUrl,
            label,
            placeHolder,
            helpText,
            headerLabel,
            timePicker.optBoolean("show_in_fare"),
            timePicker.optBoolean("show_in_trip")
        )
    }
}
