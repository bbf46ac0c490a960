/*
 * Maps one attribute JSON object into a GoodsTypeDataOrderDTO, handing each "values" element to
 * KeyValueDataMapper, which in turn hands each "sub_value" element to GoodsTypeSubValueMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeDataOrderDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object GoodsTypeDataMapper : (JSONObject) -> GoodsTypeDataOrderDTO {
    override fun invoke(attrJson: JSONObject): GoodsTypeDataOrderDTO {
        // The three flags use optBoolean, so a missing or non-boolean entry reads as false; values
        // gets no empty-list fallback and keeps whatever getListMappedOrNull returns.
        return GoodsTypeDataOrderDTO(
            attributeName = attrJson.getStringOrNull("attribute_name"),
            icon = attrJson.getStringOrNull("icon"),
            values = attrJson.getListMappedOrNull("values", KeyValueDataMapper),
            selectType = attrJson.getStringOrNull("select_type"),
            isMandantory = attrJson.optBoolean("is_mandantory"),
            submitKey = attrJson.getStringOrNull("submit_key"),
            showOnDelivery = attrJson.optBoolean("show_on_delivery"),
            showOnDetails = attrJson.optBoolean("show_on_details"),
            defaultValue = attrJson.getStringOrNull("default_value")
        )
    }
}
