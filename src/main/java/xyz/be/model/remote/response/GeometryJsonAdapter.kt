/*
 * Converts Geometry to and from JSON through Moshi, handing the single "location" key to the
 * LocationPlace adapter and skipping any other key when reading.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GeometryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Geometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("location")

    private val nullableLocationPlaceAdapter: JsonAdapter<LocationPlace?> =
            moshi.adapter<LocationPlace?>(LocationPlace::class.java, emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<Geometry>? = null

    /**
     * 30 = 21 + 8 + 1, the exact length of the text built.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Geometry").append(')') }

    public override fun fromJson(reader: JsonReader): Geometry {
        var location: LocationPlace? = null
        // Only bit 0 matters: it is cleared when "location" is read, so 0xfffffffe below means the
        // key was present and the plain constructor is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    location = nullableLocationPlaceAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no "location" key, mask0 stays -1, and bit 0 asks the defaults constructor to
        // supply location's default; the constructor lookup is cached in constructorRef.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Geometry(location)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Geometry> = this.constructorRef ?:
                    Geometry::class.java.getDeclaredConstructor(LocationPlace::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(location, mask0, null)
        }
    }

    /**
     * Always emits the location key; a null location goes to the nested adapter, and the writer's
     * serializeNulls setting decides whether it appears.
     */
    public override fun toJson(writer: JsonWriter, value_: Geometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("location")
        nullableLocationPlaceAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
