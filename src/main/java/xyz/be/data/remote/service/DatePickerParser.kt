/*
 * Turns a date picker JSON object into a Screen.DatePicker that carries the shared fields of every
 * input component but no sheet labels or options. Missing strings become empty and missing flags
 * false, so parsing a partial object cannot throw.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

internal object DatePickerParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.DatePicker> {
    override operator fun invoke(datePicker: JSONObject): DynamicBookingConfigResponse.Screen.DatePicker {
        val name = datePicker.optString("name")
        val isRequired = datePicker.optBoolean("is_required")
        val iconUrl = datePicker.optString("icon_url")
        val label = datePicker.optString("label")
        val placeHolder = datePicker.optString("place_holder")
        val helpText = datePicker.optString("help_text")
        val headerLabel = datePicker.optString("header_label")

        // show_in_fare and show_in_trip are read inline, and both default to false when absent.
        return DynamicBookingConfigResponse.Screen.DatePicker(name,
            isRequired,
            iconUrl,
            label,
            placeHolder,
            helpText,
            headerLabel,
            datePicker.optBoolean("show_in_fare"),
            datePicker.optBoolean("show_in_trip"))
    }
}
