/*
 * Builds one attribute entry of a dynamic booking request. The key is written as is, and the value
 * list is written through the shared putList extension.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.utils.extension.putList

/** Writes a [DynamicBookingAttribute] as a JSON object whose `value` list becomes a JSON array. */
internal object DynamicBookingAttributeJsonMapper : (DynamicBookingAttribute) -> JSONObject {
    override fun invoke(attribute: DynamicBookingAttribute) = JSONObject().apply {
        put(KEY, attribute.key)
        putList(VALUE_KEY, attribute.value)
    }

    /**
     * These two names appear verbatim in the request body.
     */
    private const val KEY = "key"
    private const val VALUE_KEY = "value"
}
