/*
 * Reads a boolean that the server may send as true/false, as a number (0 is false, anything else
 * true) or as a string ("true", "1", ...). JSON null stays null.
 */
package xyz.be.customer.utils.gson.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Boolean? {
        if (json == null || json.isJsonNull) return null
        if (!json.isJsonPrimitive) throw JsonParseException("Not a boolean: $json")
        val primitive = json.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.isNumber -> primitive.asInt != 0
            else -> {
                val text = primitive.asString.trim()
                text.equals("true", ignoreCase = true) || text.toIntOrNull()?.let { it != 0 } == true
            }
        }
    }
}
