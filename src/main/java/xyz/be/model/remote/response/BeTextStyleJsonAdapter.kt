/*
 * Reads and writes BeTextStyle as a JSON object whose link, style and text keys are all required
 * non-null strings. fromJson fills three local variables and skips unknown keys, then fails if any
 * of the three is missing. toJson writes the three keys in that same order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BeTextStyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BeTextStyle>() {
    private val options: JsonReader.Options = JsonReader.Options.of("link", "style", "text")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BeTextStyle").append(')')
    }

    override fun fromJson(reader: JsonReader): BeTextStyle {
        var link: String? = null
        var style: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the last value read wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here with unexpectedNull, before the rest of the
                // object is read.
                0 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                1 -> style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
            }
        }
        reader.endObject()
        // A key never seen leaves its variable null, which fails with missingProperty; link is
        // checked first, so an object lacking all three keys reports link.
        link = link ?: throw Util.missingProperty("link", "link", reader)
        style = style ?: throw Util.missingProperty("style", "style", reader)
        text = text ?: throw Util.missingProperty("text", "text", reader)
        return BeTextStyle(link, style, text)
    }

    override fun toJson(writer: JsonWriter, value_: BeTextStyle?) {
        // Null input throws, so callers that need null output must wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("style")
        stringAdapter.toJson(writer, value_.style)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
