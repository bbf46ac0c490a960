/*
 * Maps one sub_value element for KeyValueMapper into a GoodsTypeSubValue.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeSubValue

internal object GoodsTypeSubValueMapper : (JSONObject) -> GoodsTypeSubValue {
    override fun invoke(obj: JSONObject): GoodsTypeSubValue {
        // getString throws JSONException when the key is absent, so a missing key or value makes
        // invoke fail.
        val key = obj.getString("key")
        val value = obj.getString("value")
        return GoodsTypeSubValue(key, value)
    }
}
