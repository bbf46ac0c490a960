/*
 * Moshi adapter that reads and writes Flag as a JSON object with a single nullable "id" member,
 * getting its int adapter from the Moshi instance it is given.
 */
package xyz.be.model.remote.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(0)
class FlagJsonAdapter(moshi: Moshi) : JsonAdapter<Flag>() {
    override fun fromJson(reader: JsonReader): Flag {
        reader.beginObject()
        var id: Int? = null
        while (reader.hasNext()) {
            // selectName returns -1 for names not in options, and both that name and its value are
            // skipped; if "id" never appears, id stays null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        return Flag(
            id = id,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Flag?) {
        // A null Flag is rejected; wrap the adapter with nullSafe() to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    private val options: JsonReader.Options = JsonReader.Options.of("id")

    /**
     * The boxed Integer type lets this adapter accept and emit JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(")
        append("Flag")
        append(')')
    }
}
