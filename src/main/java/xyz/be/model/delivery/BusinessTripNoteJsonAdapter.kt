/*
 * Converts BusinessTripNote to and from JSON objects keyed trip_code and purpose, handing each
 * value to Moshi's nullable String adapter. Reading accepts the keys in any order, skips unknown
 * ones, and builds the object only after the closing brace is consumed. Writing emits trip_code,
 * then purpose.
 */
package xyz.be.model.delivery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BusinessTripNoteJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessTripNote>() {
    /**
     * The order matters: selectName returns 0 for trip_code and 1 for purpose, which matches the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trip_code", "purpose")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tripCode")

    override fun toString(): String =
        StringBuilder(38).append("GeneratedJsonAdapter(").append("BusinessTripNote").append(')').toString()

    override fun fromJson(reader: JsonReader): BusinessTripNote {
        reader.beginObject()
        // A key missing from the input leaves its field null, so {} yields BusinessTripNote(null,
        // null).
        var tripCode: String? = null
        var purpose: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tripCode = nullableStringAdapter.fromJson(reader)
                1 -> purpose = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BusinessTripNote(tripCode, purpose)
    }

    override fun toJson(writer: JsonWriter, value_: BusinessTripNote?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trip_code")
        nullableStringAdapter.toJson(writer, value_.tripCode)
        writer.name("purpose")
        nullableStringAdapter.toJson(writer, value_.purpose)
        writer.endObject()
    }
}
