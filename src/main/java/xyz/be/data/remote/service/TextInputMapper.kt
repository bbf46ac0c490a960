/*
 * Maps one free-text input field of a booking screen from JSON: its texts, a length limit and
 * flags for where it is shown, as a singleton usable as a function.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

object TextInputMapper : (JSONObject) -> DynamicBookingConfigResponse.Screen.TextInput {
    override fun invoke(textInput: JSONObject): DynamicBookingConfigResponse.Screen.TextInput {
        return DynamicBookingConfigResponse.Screen.TextInput(
            name = textInput.optString("name"),
            isRequired = textInput.optBoolean("is_required"),
            iconUrl = textInput.optString("icon_url"),
            label = textInput.optString("label"),
            placeHolder = textInput.optString("place_holder"),
            helpText = textInput.optString("help_text"),
            headerLabel = textInput.optString("header_label"),
            inputMaxLength = textInput.optInt("input_max_length"),
            sheetLabel = textInput.optString("sheet_label"),
            sheetPlaceHolder = textInput.optString("sheet_place_holder"),
            sheetBtnText = textInput.optString("sheet_btn_text"),
            showInFare = textInput.optBoolean("show_in_fare"),
            showInTrip = textInput.optBoolean("show_in_trip")
        )
    }
}
