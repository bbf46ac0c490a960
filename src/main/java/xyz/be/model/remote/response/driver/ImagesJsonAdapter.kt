/*
 * Reads and writes Images as a JSON object with one required marker_icon string, skipping any
 * other keys.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImagesJsonAdapter(moshi: Moshi) : JsonAdapter<Images>() {
    private val options: JsonReader.Options = JsonReader.Options.of("marker_icon")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "marker_icon")

    override fun toString() = "GeneratedJsonAdapter(Images)"

    override fun fromJson(reader: JsonReader): Images {
        var marker_icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null marker_icon value fails immediately rather than at the end of the object.
                0 -> marker_icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marker_icon", "marker_icon", reader)
                -1 -> {
                    reader.skipName()
                    // Other keys are discarded together with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object lacking marker_icon, such as {}, throws here after the whole object has been
        // consumed.
        return Images(marker_icon ?: throw Util.missingProperty("marker_icon", "marker_icon", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Images?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always carries exactly this one key.
        writer.beginObject()
        writer.name("marker_icon")
        stringAdapter.toJson(writer, value_.marker_icon)
        writer.endObject()
    }
}
