/*
 * Maps one fee object into an AddnFeeOrderDTO. Text fields are read as nullable strings, while
 * fare_included, render_position and the two show flags are read as nullable integers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.AddnFeeOrderDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object AddnFeeMapper : (JSONObject) -> AddnFeeOrderDTO {
    override fun invoke(addnFeeJson: JSONObject): AddnFeeOrderDTO {
        // Unlike GoodsTypeDataMapper, show_on_delivery and show_on_details are read as Int here,
        // so a missing key stays null instead of becoming false. The argument order must match the
        // constructor.
        return AddnFeeOrderDTO(
            addnFeeJson.getStringOrNull("description"),
            addnFeeJson.getIntOrNull("fare_included"),
            addnFeeJson.getStringOrNull("icon"),
            addnFeeJson.getStringOrNull("key"),
            addnFeeJson.getIntOrNull( "render_position"),
            addnFeeJson.getIntOrNull("show_on_delivery"),
            addnFeeJson.getIntOrNull("show_on_details"),
            addnFeeJson.getStringOrNull("value"),
        )
    }
}
