/*
 * Builds a TierConfig from ten string keys of one JSON object. Each key is read in its own
 * getStringOrNull call, so the reads are independent of one another and their order does not
 * matter.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierConfig
import xyz.be.utils.extension.getStringOrNull

object TierConfigParser: (JSONObject) -> TierConfig {
    /**
     * The JSON keys are the snake_case forms of the property names, so a key renamed on the server
     * must also be renamed here. TierDetailsParser calls this for its config object.
     */
    override fun invoke(configObj: JSONObject) = TierConfig(
        codTitle = configObj.getStringOrNull("cod_title"),
        dispatchPriorityDescription = configObj.getStringOrNull("dispatch_priority_description"),
        dispatchPriorityTitle = configObj.getStringOrNull("dispatch_priority_title"),
        limitMultiOrderTitle = configObj.getStringOrNull("limit_multi_order_title"),
        limitMultiOrderSheetTitle = configObj.getStringOrNull("limit_multi_order_sheet_title"),
        limitMultiOrderDescription = configObj.getStringOrNull("limit_multi_order_sheet_content"),
        hotlineDescription = configObj.getStringOrNull("hotline_description"),
        hotlineTitle = configObj.getStringOrNull("hotline_title"),
        unlockCodEkycDescription = configObj.getStringOrNull("unlock_cod_ekyc_description"),
        codTitleBottomSheet = configObj.getStringOrNull("cod_title_bottom_sheet")
    )
}
