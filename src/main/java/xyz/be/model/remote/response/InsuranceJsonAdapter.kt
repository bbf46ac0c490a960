/*
 * Converts between a JSON object and an Insurance value. fromJson matches each key against a fixed
 * name table, sends its value to a shared nullable Double or String adapter, and builds the object
 * only after the closing brace. toJson writes the same five names in the same order. Both adapters
 * come from the Moshi instance given to the constructor.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InsuranceJsonAdapter(moshi: Moshi) : JsonAdapter<Insurance>() {
    /**
     * Each name's position here is the index that selectName returns, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fee", "detail_link",
            "title", "text", "token")

    /**
     * javaObjectType requests the boxed Double, so a JSON null is read as null instead of failing
     * as a primitive; the trailing name only labels errors.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "fee")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "detail_link")

    override fun toString(): String {
        // Capacity 31 is the exact label length: 21 for the prefix, 9 for the class name and 1 for
        // the parenthesis.
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("Insurance").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Insurance {
        reader.beginObject()
        var fee: Double? = null
        var detail_link: String? = null
        var title: String? = null
        var text: String? = null
        var token: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so {"fee": 12.5,
                    // "extra": 1} gives fee 12.5 and null for the other fields.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> fee = nullableDoubleAdapter.fromJson(reader)
                1 -> detail_link = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> text = nullableStringAdapter.fromJson(reader)
                4 -> token = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Insurance(
                fee = fee,
                detail_link = detail_link,
                title = title,
                text = text,
                token = token)
    }

    override fun toJson(writer: JsonWriter, value: Insurance?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fee")
        nullableDoubleAdapter.toJson(writer, value.fee)
        writer.name("detail_link")
        nullableStringAdapter.toJson(writer, value.detail_link)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
