/*
 * Builds a GoodsTypeSubValue from one object; getString throws JSONException when key or value is
 * missing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GoodsTypeSubValue

internal fun parseSubValue(obj: JSONObject): GoodsTypeSubValue = GoodsTypeSubValue(
    key = obj.getString("key"),
    value = obj.getString("value")
)
