/*
 * Turns a string-keyed JSON object into nested Kotlin maps, lists and primitives. Whole numbers
 * are kept as Long instead of the Double that Gson produces for untyped values.
 */
package xyz.be.customer.utils.gson.adapter

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type
import kotlin.math.ceil

class MapDeserializerDoubleAsIntFix : JsonDeserializer<Map<String, Any?>?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Map<String, Any?>? {
        // The top-level element must be a JSON object or JSON null. An array or primitive would
        // fail this cast.
        return convertElement(json) as Map<String, Any?>?
    }
    /**
     * Recurses through arrays and objects, rebuilding them as ArrayList and HashMap.
     */
    fun convertElement(element: JsonElement): Any? {
        if (element.isJsonArray) {
            val list: MutableList<Any?> = ArrayList()
            val array: JsonArray = element.asJsonArray
            for (at in array) {
                list.add(convertElement(at))
            }
            return list
        } else if (element.isJsonObject) {
            val map: MutableMap<String, Any?> = HashMap()
            val jsonObject: JsonObject = element.asJsonObject
            for ((key, value) in jsonObject.entrySet()) {
                map[key] = convertElement(value)
            }
            return map
        } else if (element.isJsonPrimitive) {
            val primitive: JsonPrimitive = element.asJsonPrimitive
            if (primitive.isBoolean) {
                return primitive.asBoolean
            } else if (primitive.isString) {
                return primitive.asString
            } else if (primitive.isNumber) {
                val number: Number = primitive.asNumber
                // Whole numbers are kept as Long instead of Double
                return if (ceil(number.toDouble()) == number.toDouble() && number.toDouble() == number.toLong().toDouble()) number.toLong() else number.toDouble()
            }
        }
        // JSON null, and any primitive not matched above, maps to null.
        return null
    }
}
