/*
 * Converts IdIntermediate to and from a JSON object with two optional integer members, flag and
 * code, using Moshi's streaming reader and writer. Both members share one nullable Int adapter
 * taken from the Moshi instance. A JSON null and a missing name both leave the property null, and
 * names not in the options list are skipped.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IdIntermediateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdIntermediate>() {
    /**
     * selectName returns the index into this list, 0 for flag and 1 for code, or -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("flag", "code")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "flag")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("IdIntermediate").append(')') }

    override fun fromJson(reader: JsonReader): IdIntermediate {
        var flag: Int? = null
        var code: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> flag = this.nullableIntAdapter.fromJson(reader)
                1 -> code = this.nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IdIntermediate(
                flag = flag,
                code = code
        )
    }

    override fun toJson(writer: JsonWriter, value: IdIntermediate?) {
        if (value == null) {
            // toJson rejects a null value itself, so callers that need a null output must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flag")
        this.nullableIntAdapter.toJson(writer, value.flag)
        writer.name("code")
        this.nullableIntAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}
