/*
 * Mirrors SingleSelectionParser field for field, reading the same keys with optString and
 * optBoolean so a sparse JSON object never throws. The difference is the options list, which is
 * mapped through OptionParser rather than SingleSelectionOptionParser. ComponentParser reaches
 * this object through the multi_selection key, not multiple_selection.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.utils.extension.getListMappedOrNull

/**
 * Parses the multiple selection component, used for selecting multiple values.
 */
internal object MultipleSelectionParser :
    Function1<JSONObject, DynamicBookingConfigResponse.Screen.MultipleSelection> {
    override operator fun invoke(multiSelection: JSONObject): DynamicBookingConfigResponse.Screen.MultipleSelection {
        val name = multiSelection.optString("name")
        // optBoolean yields false when is_required is absent, so a field the server omits is
        // treated as not required.
        val isRequired = multiSelection.optBoolean("is_required")
        val iconUrl = multiSelection.optString("icon_url")
        val label = multiSelection.optString("label")
        val placeHolder = multiSelection.optString("place_holder")
        val helpText = multiSelection.optString("help_text")
        val headerLabel = multiSelection.optString("header_label")
        val sheetLabel = multiSelection.optString("sheet_label")
        val sheetBtnText = multiSelection.optString("sheet_btn_text")
        // The twelve arguments are positional and must stay in constructor order.
        return DynamicBookingConfigResponse.Screen.MultipleSelection(
            name,
            isRequired,
            iconUrl,
            label,
            placeHolder,
            helpText,
            headerLabel,
            sheetLabel,
            sheetBtnText,
            multiSelection.optBoolean("show_in_fare"),
            multiSelection.optBoolean("show_in_trip"),
            getListMappedOrNull(multiSelection, "options", OptionParser)
        )
    }
}
