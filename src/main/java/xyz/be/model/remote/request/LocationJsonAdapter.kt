/*
 * Reads and writes Location as a JSON object with latitude and longitude keys. fromJson accepts
 * the keys in any order and skips unknown names. It builds the data class directly, because both
 * values are constructor parameters. toJson writes both keys every time.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [Location].
 */
@StabilityInferred(parameters = 0)
internal class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "latitude",
        "longitude"
    )

    /**
     * Boxed Double adapter, so latitude becomes null whether its key is missing or set to JSON
     * null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "latitude"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        emptySet(),
        "longitude"
    )

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }

    override fun fromJson(reader: JsonReader): Location {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    latitude = nullableDoubleAdapter.fromJson(reader)

                // longitude is required: a JSON null throws unexpectedNull here, and an absent key
                // throws missingProperty when the Location is built.
                1 ->
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Location(latitude, longitude ?: throw Util.missingProperty("longitude", "longitude", reader))
    }

    /**
     * Example: Location(null, 4.5) writes latitude as null, or drops it under a writer that skips
     * nulls, and writes longitude as 4.5.
     */
    override fun toJson(writer: JsonWriter, value: Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }
}
