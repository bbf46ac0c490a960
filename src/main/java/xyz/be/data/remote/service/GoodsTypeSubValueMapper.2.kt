/*
 * Turns one JSON object into a GoodsTypeSubValue; getString throws JSONException when "key" or
 * "value" is absent, so both keys are required.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeSubValue

internal object GoodsTypeSubValueMapper : (JSONObject) -> GoodsTypeSubValue {
    override fun invoke(obj: JSONObject): GoodsTypeSubValue {
        return GoodsTypeSubValue(
            key = obj.getString("key"),
            value = obj.getString("value")
        )
    }
}
