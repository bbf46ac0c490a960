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
    typeName = attrJson.getStringOrNull("attribute_name"),
    icon = attrJson.getStringOrNull("icon"),
    values = attrJson.getListMappedOrNull("values") { parseKeyValueData(this) },
    selectType = attrJson.getStringOrNull("select_type"),
    isMandatory = attrJson.optBoolean("is_mandantory"),
    submitKey = attrJson.getStringOrNull("submit_key"),
    showOnDelivery = attrJson.optBoolean("show_on_delivery"),
    showOnDetails = attrJson.optBoolean("show_on_details"),
    defaultValue = attrJson.getStringOrNull("default_value")
)
