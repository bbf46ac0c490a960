/*
 * Builds a KeyValueDataOrderDTO from one value object. It reads key, icon and value as nullable
 * strings and maps each "sub_value" element with SubValueMapper. GoodsTypeDataMapper applies it to
 * "values".
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.KeyValueDataOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object KeyValueMapper : (JSONObject) -> KeyValueDataOrderDTO {
    override fun invoke(valueJson: JSONObject): KeyValueDataOrderDTO {
        return KeyValueDataOrderDTO(
            valueJson.getStringOrNull("key"),
            valueJson.getStringOrNull("icon"),
            valueJson.getStringOrNull("value"),
            valueJson.getListMappedOrNull("sub_value", SubValueMapper) ?: listOf()
        )
    }
}
