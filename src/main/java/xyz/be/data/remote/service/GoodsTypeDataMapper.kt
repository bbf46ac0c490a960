/*
 * Maps one goods-type attribute object into a GoodsTypeDataOrderDTO. Each "values" element goes
 * through KeyValueDataMapper and, below that, through GoodsTypeSubValueMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeDataOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object GoodsTypeDataMapper : (JSONObject) -> GoodsTypeDataOrderDTO {
    override fun invoke(attrJson: JSONObject): GoodsTypeDataOrderDTO {
        // The arguments are positional, so their order must track the DTO constructor. The three
        // flags use optBoolean, which yields false when a key is missing. "is_mandantory" is read
        // exactly as spelled here.
        return GoodsTypeDataOrderDTO(
            attrJson.getStringOrNull("attribute_name"),
            attrJson.getStringOrNull("icon"),
            attrJson.getListMappedOrNull("values", KeyValueDataMapper),
            attrJson.getStringOrNull("select_type"),
            attrJson.optBoolean("is_mandantory"),
            attrJson.getStringOrNull("submit_key"),
            attrJson.optBoolean("show_on_delivery"),
            attrJson.optBoolean("show_on_details"),
            attrJson.getStringOrNull("default_value"),
        )
    }
}
