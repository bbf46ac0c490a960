/*
 * Builds a GoodsTypeDataOrderDTO for one goods attribute, nesting values through parseKeyValueData
 * and, below that, parseSubValue. String fields stay nullable, while is_mandantory and the two
 * show flags become false when absent.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeDataOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseGoodsTypeData(
    attrJson: JSONObject
): GoodsTypeDataOrderDTO
        = GoodsTypeDataOrderDTO(
    attribute_name = attrJson.getStringOrNull("attribute_name"),
    icon = attrJson.getStringOrNull("icon"),
    values = attrJson.getListMappedOrNull("values") { parseKeyValueData(it) },
    select_type = attrJson.getStringOrNull("select_type"),
    isMandantory = attrJson.optBoolean("is_mandantory"),
    submit_key = attrJson.getStringOrNull("submit_key"),
    show_on_delivery = attrJson.optBoolean("show_on_delivery"),
    show_on_details = attrJson.optBoolean("show_on_details"),
    default_value = attrJson.getStringOrNull("default_value")
)
