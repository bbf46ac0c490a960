/*
 * Builds a KeyValueDTO from nullable key, icon and value strings, plus a sub_value array that
 * GoodsTypeSubValueMapper parses element by element.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.KeyValueDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object KeyValueMapper : (JSONObject) -> KeyValueDTO {
    override fun invoke(value: JSONObject): KeyValueDTO {
        val keyText = value.getStringOrNull("key")
        val icon = value.getStringOrNull("icon")
        val valueText = value.getStringOrNull("value")
        val subValue = value.getListMappedOrNull("sub_value", GoodsTypeSubValueMapper)

        // orEmpty turns a null sub_value list into an empty one, so the DTO always receives a list
        // and callers need no null check.
        return KeyValueDTO(
            key = keyText,
            icon = icon,
            value = valueText,
            subValues = subValue.orEmpty()
        )
    }

}
