/*
 * Reads and writes ClientInfo as a JSON object whose single key, locale, maps to the property
 * local. The value is required: reading fails when the key is absent or holds null. Unknown keys
 * are skipped.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClientInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locale")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "local")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ClientInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ClientInfo {
        var local: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, before the missing-key
                // check below is reached.
                0 -> {
                    // local
                    local = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("local", "locale", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Here local can be null only if locale never appeared, and that case raises
        // missingProperty.
        return ClientInfo(
            local = local ?: throw Util.missingProperty("local", "locale", reader)
        )
    }

    /**
     * Throws on a null ClientInfo; callers that need nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ClientInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locale")
        stringAdapter.toJson(writer, value_.local)
        writer.endObject()
    }
}
