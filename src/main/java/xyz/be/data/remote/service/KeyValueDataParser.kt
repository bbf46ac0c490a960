/*
 * Maps one value entry of a goods attribute into a KeyValueDataOrderDTO, sending each sub_value
 * element through parseSubValue.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.KeyValueDataOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseKeyValueData(
    valueJson: JSONObject
): KeyValueDataOrderDTO
        = KeyValueDataOrderDTO(
    key = valueJson.getStringOrNull("key"),
    icon = valueJson.getStringOrNull("icon"),
    value = valueJson.getStringOrNull("value"),
    subValues = valueJson.getListMappedOrNull("sub_value") { parseSubValue(this) }.orEmpty()
)
