/*
 * Converts DriverY to and from a JSON object keyed driver_id, latitude, longitude, distance and
 * bearing. Reading puts each field into a nullable local as its key arrives, in any order, and
 * skips unknown keys. It builds the object only when all five were present and non-null. Writing
 * emits the same five keys in a fixed order.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DriverYJsonAdapter(moshi: Moshi) : JsonAdapter<DriverY>() {
    /**
     * The positions in this list are the indexes matched in fromJson, so reordering it means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("driver_id", "latitude", "longitude", "distance", "bearing")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * One double adapter serves latitude, longitude, distance and bearing alike.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")

    override fun toString() = "GeneratedJsonAdapter(DriverY)"

    override fun fromJson(reader: JsonReader): DriverY {
        var id: Int? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var distance: Double? = null
        var bearing: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails at once, while an absent key
                // fails only after the whole object is read.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "driver_id",
                    reader
                )
                1 -> latitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                2 -> longitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                3 -> distance = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distance", "distance", reader)
                4 -> bearing = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bearing", "bearing", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognized keys are consumed together with their values so the loop stays
                    // aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If a key repeats, the last value wins. Any key never seen throws here; for example, an
        // object without bearing fails naming bearing.
        return DriverY(
            id ?: throw Util.missingProperty("id", "driver_id", reader),
            latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            bearing ?: throw Util.missingProperty("bearing", "bearing", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DriverY?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("driver_id")
        intAdapter.toJson(writer, value_.id)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("bearing")
        doubleAdapter.toJson(writer, value_.bearing)
        writer.endObject()
    }
}
