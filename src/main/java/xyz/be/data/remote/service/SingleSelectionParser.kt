/*
 * Builds a single-selection screen component from its JSON object by reading each field with
 * org.json's lenient opt getters, so absent keys become empty strings or false instead of
 * throwing. The nested options array is handed to getListMappedOrNull together with
 * OptionParser. ComponentParser calls this object for the single_selection key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.utils.extension.getListMappedOrNull

internal object SingleSelectionParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.SingleSelection> {
    override operator fun invoke(singleSelection: JSONObject): DynamicBookingConfigResponse.Screen.SingleSelection {
        val name = singleSelection.optString("name")
        val isRequired = singleSelection.optBoolean("is_required")
        val iconUrl = singleSelection.optString("icon_url")
        val label = singleSelection.optString("label")
        val placeHolder = singleSelection.optString("place_holder")
        val helpText = singleSelection.optString("help_text")
        val headerLabel = singleSelection.optString("header_label")
        val sheetLabel = singleSelection.optString("sheet_label")
        val sheetBtnText = singleSelection.optString("sheet_btn_text")
        // Arguments are positional, so their order must follow the SingleSelection constructor;
        // show_in_fare and show_in_trip are both Boolean, so swapping them would still compile.
        return DynamicBookingConfigResponse.Screen.SingleSelection(
            name,
            isRequired,
            iconUrl,
            label,
            placeHolder,
            helpText,
            headerLabel,
            sheetLabel,
            sheetBtnText,
            singleSelection.optBoolean("show_in_fare"),
            singleSelection.optBoolean("show_in_trip"),
            getListMappedOrNull(singleSelection, "options", OptionParser)
        )
    }
}
