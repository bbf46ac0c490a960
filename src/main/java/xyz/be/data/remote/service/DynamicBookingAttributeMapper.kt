/*
 * Serializes a DynamicBookingAttribute into a new JSONObject, with its key under "key" and its
 * value written by putList under "value".
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.utils.extension.putList

object DynamicBookingAttributeMapper : (DynamicBookingAttribute) -> JSONObject {
    override fun invoke(item: DynamicBookingAttribute): JSONObject {
        return JSONObject().apply {
            put("key", item.key)
            putList("value", item.value)
        }
    }
}
