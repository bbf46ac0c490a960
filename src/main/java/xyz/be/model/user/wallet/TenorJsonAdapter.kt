/*
 * Converts Tenor to and from a JSON object using Moshi's streaming API. Reading gathers the four
 * known keys into nullable locals. It rejects explicit nulls as they arrive and absent keys after
 * the object closes, so every field of the result is always set. Writing emits all four keys in a
 * fixed order.
 */
package xyz.be.model.user.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TenorJsonAdapter(moshi: Moshi) : JsonAdapter<Tenor>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "code", "number", "amount_payable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "number")

    override fun fromJson(reader: JsonReader): Tenor {
        reader.beginObject()
        var name: String? = null
        var code: String? = null
        var number: Int? = null
        var amountPayable: String? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, from 0 for name through 3 for
            // amount_payable, or -1 for an unlisted key, which is skipped along with its value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                // Error messages carry both the Kotlin name amountPayable and the JSON key
                // amount_payable.
                3 -> amountPayable = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountPayable", "amount_payable", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with name, code and number but no amount_payable reaches this
        // point and throws missingProperty for amountPayable.
        return Tenor(
            name ?: throw Util.missingProperty("name", "name", reader),
            code ?: throw Util.missingProperty("code", "code", reader),
            number ?: throw Util.missingProperty("number", "number", reader),
            amountPayable ?: throw Util.missingProperty("amountPayable", "amount_payable", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Tenor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("number")
        intAdapter.toJson(writer, value_.number)
        writer.name("amount_payable")
        stringAdapter.toJson(writer, value_.amountPayable)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is the exact length of GeneratedJsonAdapter(Tenor).
        return buildString(27) {
            append("GeneratedJsonAdapter(")
            append("Tenor")
            append(')')
        }
    }
}
