/*
 * Top of the home-section mapping: the data array is mapped with DataMapper and utility_items with
 * UtilityItemMapper, so one call parses the whole section tree.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PadHomeSession
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object PadHomeSessionMapper : (JSONObject) -> PadHomeSession {

    /**
     * order uses optInt, so sections that lack it read as 0.
     */
    override fun invoke(sessionJson: JSONObject): PadHomeSession =
        PadHomeSession(
            data = sessionJson.getListMappedOrNull("data", DataMapper),
            items = sessionJson.getListMappedOrNull("utility_items", UtilityItemMapper),
            name = sessionJson.getStringOrNull("name"),
            order = sessionJson.optInt("order"),
            title = sessionJson.getStringOrNull("title"),
            type = sessionJson.getStringOrNull("type")
        )
}
