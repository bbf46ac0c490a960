/*
 * Moshi adapter converting GeocodeAddress to and from a JSON object with "status" and "results".
 * fromJson records in a bitmask which members appeared. When any member is missing, it builds the
 * object through a reflective constructor that applies the Kotlin defaults. toJson always writes
 * both members, nulls included.
 */
package xyz.be.model.remote.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(0)
class GeocodeAddressJsonAdapter(moshi: Moshi) : JsonAdapter<GeocodeAddress>() {
    @Volatile
    private var constructorRef: Constructor<GeocodeAddress>? = null

    override fun fromJson(reader: JsonReader): GeocodeAddress {
        var status: String? = null
        var results: List<GeocodeResult>? = null

        // A set bit marks a property absent from the JSON, whose default value is used
        var `_set`: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so _set becomes 0xfffffffe when status is the only member
                    // read.
                    `_set` = `_set` and 0xfffffffe.toInt()
                }

                1 -> {
                    results = nullableListOfGeocodeResultAdapter.fromJson(reader)
                    `_set` = `_set` and 0xfffffffd.toInt()
                }
            }
        }

        reader.endObject()
        // Equals 0xfffffffc only when both low bits were cleared, meaning both members were
        // present and the plain constructor is enough.
        if (`_set` == 0xfffffffc.toInt()) {
            return GeocodeAddress(status, results)
        } else {
            // Some properties are missing: call the constructor that fills in defaults
            val localConstructor: Constructor<GeocodeAddress> = this.constructorRef
                ?: GeocodeAddress::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Example: JSON with only "status" leaves _set at 0xfffffffe, so bit 1 stays set and
            // results takes its default. The trailing null fills the marker parameter.
            return localConstructor.newInstance(status, results, `_set`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GeocodeAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("results")
        nullableListOfGeocodeResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }

    private val options: JsonReader.Options = JsonReader.Options.of("status", "results")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Types.newParameterizedType builds List<GeocodeResult> so that Moshi picks an adapter for the
     * element type rather than for a raw list.
     */
    private val nullableListOfGeocodeResultAdapter: JsonAdapter<List<GeocodeResult>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GeocodeResult::class.java),
            emptySet(),
            "results",
        )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("GeocodeAddress")
        append(')')
    }
}
