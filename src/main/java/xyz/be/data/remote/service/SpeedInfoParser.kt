/*
 * Builds the top-level SpeedInfoResponse and passes each entry of groups to SpeedGroupParser,
 * which in turn uses SpeedSelectionParser for its selections.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.utils.extension.getListMappedOrNull

/**
 * This parser is a class, not an object, because saveConfigForNextTrips is read from the
 * constructor's saveConfigJson and not from the config passed to invoke; a missing key there
 * yields 0.
 */
internal class SpeedInfoParser constructor(private val saveConfigJson: JSONObject) : (JSONObject) -> SpeedInfoResponse {
    override fun invoke(config: JSONObject): SpeedInfoResponse {
        return SpeedInfoResponse(
            note = config.optString("note"),
            groups = config.getListMappedOrNull("groups", SpeedGroupParser),
            blockTitle = config.optString("block_title"),
            textCheckboxSaveConfigNextTrips = config.optString("text_checkbox_save_config_next_trips"),
            saveConfigForNextTrips = saveConfigJson.optInt("save_config_for_next_trips")
        )
    }
}
