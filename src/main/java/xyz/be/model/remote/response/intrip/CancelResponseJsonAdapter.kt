/*
 * Reads and writes CancelResponse as a flat JSON object. The key flag goes into flag1, code goes
 * into flag2, and message, error_title and error go into the fields of the same meaning. fromJson
 * matches each key by its index in options and records both the value and the fact that the key
 * appeared. It then copies only the keys that appeared onto a freshly built CancelResponse, so
 * absent keys keep whatever the no-argument constructor set. toJson always names all five keys in
 * a fixed order.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CancelResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancelResponse?>() {

    /**
     * The index of each name here is the selectName result handled in fromJson. Reordering this
     * list without the when branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("flag", "code", "message", "error_title", "error")

    /**
     * Boxed Int adapter, so a JSON null reads as null instead of failing. Both flag and code use
     * it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "flag1"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "message"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CancelResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CancelResponse {
        reader.beginObject()
        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        // These flags tell a key sent as null apart from a missing key: {"message":null} sets
        // message to null, while {} leaves it untouched.
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped with its value, so extra server fields never break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }

                1 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    flag2Set = true
                }

                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }

                3 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = true
                }

                4 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
            }
        }
        reader.endObject()
        return CancelResponse().also {
            if (flag1Set) it.flag1 = flag1
            if (flag2Set) it.flag2 = flag2
            if (messageSet) it.message = message
            if (errorTitleSet) it.errorTitle = errorTitle
            if (errorSet) it.error = error
        }
    }

    override fun toJson(writer: JsonWriter, value: CancelResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value.flag1)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value.flag2)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("error_title")
        nullableStringAdapter.toJson(writer, value.errorTitle)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
