/*
 * Maps a sub-value object into a GoodsTypeSubValue for KeyValueMapper. getString throws a
 * JSONException when "key" or "value" is missing, unlike the nullable readers used elsewhere.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeSubValue

internal object SubValueMapper : (JSONObject) -> GoodsTypeSubValue {
    override fun invoke(subValueJson: JSONObject): GoodsTypeSubValue {
        return GoodsTypeSubValue(
            subValueJson.getString("key"),
            subValueJson.getString("value")
        )
    }
}
