/*
 * Builds a KeyValueDataOrderDTO from one JSON object, reading three strings through the nullable
 * helper and handing each "sub_value" element to GoodsTypeSubValueMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.KeyValueDataOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object KeyValueDataMapper : (JSONObject) -> KeyValueDataOrderDTO {
    override fun invoke(valueJson: JSONObject): KeyValueDataOrderDTO {
        // When getListMappedOrNull returns null, subValue becomes an empty list, so callers never
        // see null for it.
        return KeyValueDataOrderDTO(
            key = valueJson.getStringOrNull("key"),
            icon = valueJson.getStringOrNull("icon"),
            value = valueJson.getStringOrNull("value"),
            subValues = valueJson.getListMappedOrNull("sub_value", GoodsTypeSubValueMapper).orEmpty()
        )
    }
}
