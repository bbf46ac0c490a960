/*
 * Converts TermConditionResponse to and from JSON by hand. fromJson reads the object in one pass,
 * matching each key to its index in options and reading values through two shared adapters. Only
 * after the whole object is read does it build the response and copy in the values whose keys
 * actually appeared. toJson writes the same five keys, in the same order as options.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TermConditionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TermConditionResponse>() {

    // JSON keys "flag" and "code" map to flag1 and flag2
    private val options: JsonReader.Options =
        JsonReader.Options.of("flag", "code", "message", "error_title", "error")

    /**
     * Int::class.javaObjectType asks for the boxed Integer so a JSON null can decode to null; this
     * one adapter serves both the flag and code keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(TermConditionResponse)"

    override fun fromJson(reader: JsonReader): TermConditionResponse {
        reader.beginObject()
        var flag1: Int? = null
        // Each Set flag tells an absent key apart from one present with JSON null, so an absent
        // key leaves whatever value the new object already holds.
        var flag1Set = false
        var flag2: Int? = null
        var flag2Set = false
        var message: String? = null
        var messageSet = false
        var errorTitle: String? = null
        var errorTitleSet = false
        var error: String? = null
        var errorSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for unknown keys, so both the name and its value are
                    // consumed to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats in the input, the later value overwrites the earlier one.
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
        // Construction waits until reading is done because the values are set as properties
        // afterwards rather than passed to a constructor.
        val result = TermConditionResponse()
        if (flag1Set) {
            result.flag1 = flag1
        }
        if (flag2Set) {
            result.flag2 = flag2
        }
        if (messageSet) {
            result.message = message
        }
        if (errorTitleSet) {
            result.errorTitle = errorTitle
        }
        if (errorSet) {
            result.error = error
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: TermConditionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output keys mirror options, so JSON written here reads back through fromJson onto the
        // same properties.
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
