/*
 * Builds a Screen.DateTimePicker from the same keys the date and time pickers read, with no
 * separate date or time fields of its own. ComponentParser selects it for the date_time_picker
 * key. Because optString coerces non-string values, a numeric label such as 5 arrives as the text
 * "5".
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

/**
 * This scheme describes the date time picker component,   typically used to select date and time.
 */
internal object DateTimePickerParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.DateTimePicker> {
    override operator fun invoke(dateTimePicker: JSONObject): DynamicBookingConfigResponse.Screen.DateTimePicker {
        val name = dateTimePicker.optString("name")
        val isRequired = dateTimePicker.optBoolean("is_required")
        val iconUrl = dateTimePicker.optString("icon_url")
        val label = dateTimePicker.optString("label")
        val placeHolder = dateTimePicker.optString("place_holder")
        val helpText = dateTimePicker.optString("help_text")
        val headerLabel = dateTimePicker.optString("header_label")

        // The constructor takes nine positional arguments, and the two trailing Booleans must keep
        // the fare-then-trip order.
        return DynamicBookingConfigResponse.Screen.DateTimePicker(
            name,
            isRequired,
            iconUrl,
            label,
            placeHolder,
            helpText,
            headerLabel,
            dateTimePicker.optBoolean("show_in_fare"),
            dateTimePicker.optBoolean("show_in_trip")
        )
    }
}
