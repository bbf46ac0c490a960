/*
 * Converts LocationPlace to and from a JSON object with numeric lat and lng fields, using Moshi's
 * streaming reader and writer. Both fields must be present and non-null, and any extra fields are
 * skipped.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationPlaceJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LocationPlace>() {
    /**
     * Order matters here: selectName returns 0 for lat and 1 for lng, and the when branches in
     * fromJson rely on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat",
            "lng")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, kotlin.collections.emptySet(), "lat")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("LocationPlace")
        append(')')
    }

    override fun fromJson(reader: JsonReader): LocationPlace {
        var lat: Double? = null
        var lng: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here. A key that is absent is caught only after the
                // object ends, through missingProperty.
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                1 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps the last value read, so lat 1, then lat 2, then lng 3 yields lat
        // 2.0 and lng 3.0.
        return LocationPlace(
                lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
                lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocationPlace?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)
        writer.endObject()
    }
}
