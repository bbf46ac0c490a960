/*
 * Serializes a Double as a JSON number, written as a Long when the value is whole.
 */
package xyz.be.customer.utils.gson.adapter

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlin.math.ceil

class MapSerializerDoubleAsIntFix : JsonSerializer<Double> {

    override fun serialize(
        src: Double,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
      // Whole values are written without a fractional part
      try {
        // For example, 4.0 gives ceil 4 and toLong 4, so 4 is written. For 4.5, ceil gives 5
        // against 4, and for -4.5 ceil is not -4.5, so both are written unchanged.
        val ceilSrc = ceil(src).toLong()
        if (ceilSrc == src.toLong() && ceil(src) == src) {
            return JsonPrimitive(src.toLong())
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
      return JsonPrimitive(src)
    }
}
