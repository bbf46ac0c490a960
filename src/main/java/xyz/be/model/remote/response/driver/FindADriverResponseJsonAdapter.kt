/*
 * Converts FindADriverResponse to and from JSON with keys data, flag, code, message, error_title
 * and error. The constructor takes only data, so fromJson builds the object first. It then assigns
 * the five other fields, which are not constructor parameters, and tracks which keys actually
 * appeared. Writing emits all six keys in a fixed order.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FindADriverResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FindADriverResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "flag", "code", "message", "error_title", "error")

    private val nullableDataAdapter: JsonAdapter<Data> = moshi.adapter(Data::class.java, emptySet(), "data")

    /**
     * The boxed Integer type lets flag and code hold null as well as a number.
     */
    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString() = "GeneratedJsonAdapter(FindADriverResponse)"

    override fun fromJson(reader: JsonReader): FindADriverResponse {
        var data: Data? = null
        var flag1: Int? = null
        var flag2: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        // These markers separate an absent key from an explicit null: both leave the local null,
        // but only a key that was present is copied onto the result.
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Data has no marker because it goes straight into the constructor, so an absent
                // key and a null value both give null.
                0 -> data = nullableDataAdapter.fromJson(reader)
                1 -> {
                    // The JSON flag key fills flag1, and code fills flag2.
                    flag1 = nullableIntAdapter.fromJson(reader); flag1Set = true
                }
                2 -> {
                    flag2 = nullableIntAdapter.fromJson(reader); flag2Set = true
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader); messageSet = true
                }
                4 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader); errorTitleSet = true
                }
                5 -> {
                    error = nullableStringAdapter.fromJson(reader); errorSet = true
                }

                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"flag":null} sets flag1 to null, while an object without flag leaves flag1
        // as the new instance already holds it.
        return FindADriverResponse(data).apply {
            if (flag1Set) this.flag1 = flag1
            if (flag2Set) this.flag2 = flag2
            if (messageSet) this.message = message
            if (errorTitleSet) this.errorTitle = errorTitle
            if (errorSet) this.error = error
        }
    }

    override fun toJson(writer: JsonWriter, value_: FindADriverResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null, so whether nulls appear in the output
        // depends on the writer.
        writer.name("data"); nullableDataAdapter.toJson(writer, value_.data)
        writer.name("flag"); nullableIntAdapter.toJson(writer, value_.flag1)
        writer.name("code"); nullableIntAdapter.toJson(writer, value_.flag2)
        writer.name("message"); nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error_title"); nullableStringAdapter.toJson(writer, value_.errorTitle)
        writer.name("error"); nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
