/*
 * Builds a GoodsTypeDTO from one goods attribute JSON object. Each key is read into a nullable
 * field, and the "values" array is mapped item by item through KeyValueMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object GoodsTypeParser: (JSONObject) -> GoodsTypeDTO {
    /**
     * The three flags use JSONObject.optBoolean, so a missing or non-boolean key gives false
     * rather than null or an exception.
     */
    override fun invoke(goods: JSONObject) = GoodsTypeDTO(
        typeName = goods.getStringOrNull("attribute_name"),
        icon = goods.getStringOrNull("icon"),
        values = goods.getListMappedOrNull("values", KeyValueMapper),
        selectType = goods.getStringOrNull("select_type"),
        isMandatory = goods.optBoolean("is_mandantory"),
        submitKey = goods.getStringOrNull("submit_key"),
        showOnDelivery = goods.optBoolean("show_on_delivery"),
        showOnDetails = goods.optBoolean("show_on_details"),
        defaultValue = goods.getStringOrNull("default_value"),
    )

}
