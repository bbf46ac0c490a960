/*
 * Maps one location input field of a booking screen from JSON, copying its label, placeholder,
 * help and sheet texts plus two Boolean switches, as a singleton function.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse

object LocationInputMapper :
    (JSONObject) -> DynamicBookingConfigResponse.Screen.LocationInput {
    override fun invoke(locationInput: JSONObject): DynamicBookingConfigResponse.Screen.LocationInput {
        return DynamicBookingConfigResponse.Screen.LocationInput(
            name = locationInput.optString("name"),
            isRequired = locationInput.optBoolean("is_required"),
            autoFill = locationInput.optBoolean("autofill"),
            iconUrl = locationInput.optString("icon_url"),
            label = locationInput.optString("label"),
            placeHolder = locationInput.optString("place_holder"),
            helpText = locationInput.optString("help_text"),
            headerLabel = locationInput.optString("header_label"),
            sheetLabel = locationInput.optString("sheet_label"),
            sheetPlaceHolder = locationInput.optString("sheet_place_holder"),
            sheetBtnText = locationInput.optString("sheet_btn_text")
        )
    }
}
