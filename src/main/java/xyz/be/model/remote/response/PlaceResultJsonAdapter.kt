/*
 * Moshi adapter for PlaceResult. fromJson reads the three known keys and clears one bit of a mask
 * for each key it sees. If every key was present it calls the plain constructor. Otherwise it
 * calls a reflectively found default-argument constructor, which fills the missing fields from
 * their defaults. toJson writes the three properties back under their JSON names.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaceResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "formatted_address", "name",
        "geometry"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "formattedAddress")

    private val nullableGeometryAdapter: JsonAdapter<Geometry?> =
        moshi.adapter(Geometry::class.java, emptySet(), "geometry")

    @Volatile
    private var constructorRef: Constructor<PlaceResult>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PlaceResult").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaceResult {
        var formattedAddress: String? = null
        var name: String? = null
        var geometry: Geometry? = null
        // Bit 0 is formatted_address, bit 1 name and bit 2 geometry; a bit still set means that
        // key never appeared.
        var constructorMask: Int = -1
        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    constructorMask = constructorMask and 1.inv()
                    formattedAddress = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    constructorMask = constructorMask and 2.inv()
                    name = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    constructorMask = constructorMask and 4.inv()
                    geometry = nullableGeometryAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with the low three bits cleared, meaning all three keys were seen.
        // Example: only "name" present gives -1 and 2.inv() = -3, so the default-argument path
        // runs.
        if (constructorMask == 0xFFFFFFF8.toInt()) {
            return PlaceResult(
                formattedAddress,
                name,
                geometry
            )
        } else {
            // The lookup is cached after the first call that needs it; its parameters are the
            // three fields plus the mask and the marker, matching the arguments passed below.
            var localConstructor: Constructor<PlaceResult>? = this.constructorRef

            if (localConstructor == null) {
                localConstructor = PlaceResult::class.java.getDeclaredConstructor(String::class.java, String::class.java, Geometry::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            }
            // Fields missing from the JSON fall back to the constructor defaults
            return localConstructor.newInstance(
                formattedAddress,
                name,
                geometry,
                constructorMask,
                null
            )
        }

    }

    override fun toJson(writer: JsonWriter, value_: PlaceResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names mirror the options table, so output from toJson reads back through fromJson.
        writer.name("formatted_address")
        nullableStringAdapter.toJson(writer, value_.formattedAddress)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("geometry")
        nullableGeometryAdapter.toJson(writer, value_.geometry)
        writer.endObject()
    }
}
