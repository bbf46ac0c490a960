/*
 * Reads and writes Term JSON, mapping the single detail_delivery_link key to detailDeliveryLink
 * and ignoring every other key.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TermJsonAdapter(moshi: Moshi) : JsonAdapter<Term>() {

    private val options: JsonReader.Options = JsonReader.Options.of("detail_delivery_link")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "detailDeliveryLink")

    override fun toString(): String = "GeneratedJsonAdapter(Term)"

    override fun fromJson(reader: JsonReader): Term {
        reader.beginObject()
        var detailDeliveryLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both name and value keeps the reader aligned; for
                    // {"a":1,"detail_delivery_link":"x"} only "x" is kept.
                    reader.skipName()
                    reader.skipValue()
                }
                // No Set flag is kept here: an absent key and a JSON null both give null, and a
                // repeated key keeps its last value.
                0 -> detailDeliveryLink = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Term(detailDeliveryLink = detailDeliveryLink)
    }

    override fun toJson(writer: JsonWriter, value: Term?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detail_delivery_link")
        nullableStringAdapter.toJson(writer, value.detailDeliveryLink)
        writer.endObject()
    }
}
