/*
 * Reads and writes Config as JSON. Reading requires an object, discards every member in it and
 * returns a new Config. Writing always emits an empty object, and no state is kept between calls.
 */
package xyz.be.model.remote.response.tier

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Config>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(${"Config"})"

    override fun fromJson(reader: JsonReader): Config {
        reader.beginObject()
        while (reader.hasNext()) {
            // With no names registered, selectName always returns -1, so each name and its value,
            // nested or not, is skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Config()
    }

    override fun toJson(writer: JsonWriter, value_: Config?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
