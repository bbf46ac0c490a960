/*
 * Reads and writes GeocodeResult as JSON through Moshi, mapping "formatted_address" and "place_id"
 * onto its two string fields. fromJson tracks which keys appeared in a bitmask. It calls the plain
 * constructor when both did, and otherwise the reflected defaults constructor, which is cached
 * after first use. toJson always writes both keys.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GeocodeResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeocodeResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("formatted_address",
            "place_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "formattedAddress")

    @Volatile
    private var constructorRef: Constructor<GeocodeResult>? = null

    /**
     * 35 is the exact result length: 21 for the prefix plus 13 for the name plus 1.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("GeocodeResult").append(')') }

    public override fun fromJson(reader: JsonReader): GeocodeResult {
        var formattedAddress: String? = null
        var placeId: String? = null
        // Bit 0 stands for formattedAddress and bit 1 for placeId; reading a key clears its bit,
        // so a missing key keeps its bit set and its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    formattedAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    placeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.shl(1).inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 cleared, meaning both keys were seen; with only "place_id"
        // present mask0 is 0xfffffffe and formattedAddress falls back to its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GeocodeResult(formattedAddress, placeId)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GeocodeResult> = this.constructorRef ?:
                    GeocodeResult::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(formattedAddress, placeId, mask0,
                    null)
        }
    }

    /**
     * A null value_ throws; callers that need null support wrap this adapter with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: GeocodeResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("formatted_address")
        nullableStringAdapter.toJson(writer, value_.formattedAddress)
        writer.name("place_id")
        nullableStringAdapter.toJson(writer, value_.placeId)
        writer.endObject()
    }
}
