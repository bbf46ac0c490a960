/*
 * Converts ClientInfo to and from a JSON object holding one "locale" string, handing the string
 * itself to the String adapter obtained from Moshi. Reading walks the object's keys, keeps the
 * locale and skips everything else, then builds ClientInfo only once the object has closed.
 */
package xyz.be.core.data.remote.response.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ClientInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientInfo>() {
    /**
     * selectName returns 0 for "locale" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locale")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "local")

    override fun fromJson(reader: JsonReader): ClientInfo {
        var local: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    local =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("local", "locale", reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws missingProperty here; an explicit null value already threw
        // unexpectedNull inside the loop.
        return ClientInfo(
            local = local ?: throw Util.missingProperty("local", "locale", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locale")
        stringAdapter.toJson(writer, value_.local)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ClientInfo").append(')')
    }
}
