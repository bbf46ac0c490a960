/*
 * Converts StripeCardData to and from a JSON object using Moshi's streaming reader and writer.
 * Reading collects each known key into a local variable, then builds the object once the closing
 * brace has been consumed. Writing emits every field in a fixed order. One adapter handles the
 * required id and another handles the nullable fields.
 */
package xyz.be.model.user.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StripeCardDataJsonAdapter(moshi: Moshi) : JsonAdapter<StripeCardData>() {
    /**
     * Each name's position here is the number matched in the when inside fromJson, so reordering
     * these names means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "last_4", "exp_month", "exp_year", "_cvv", "brand")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "last4")

    override fun fromJson(reader: JsonReader): StripeCardData {
        reader.beginObject()
        var id: String? = null
        var last4: String? = null
        var expMonth: String? = null
        var expYear: String? = null
        var cvv: String? = null
        var brand: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id fails here; if a key appears twice, the later value
                // overwrites the earlier one.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> last4 = nullableStringAdapter.fromJson(reader)
                2 -> expMonth = nullableStringAdapter.fromJson(reader)
                3 -> expYear = nullableStringAdapter.fromJson(reader)
                4 -> cvv = nullableStringAdapter.fromJson(reader)
                5 -> brand = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id throws missingProperty, while optional keys that never appeared stay null.
        return StripeCardData(
            id ?: throw Util.missingProperty("id", "id", reader),
            last4,
            expMonth,
            expYear,
            cvv,
            brand
        )
    }

    override fun toJson(writer: JsonWriter, value_: StripeCardData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("last_4")
        nullableStringAdapter.toJson(writer, value_.last4)
        writer.name("exp_month")
        nullableStringAdapter.toJson(writer, value_.expMonth)
        writer.name("exp_year")
        nullableStringAdapter.toJson(writer, value_.expYear)
        writer.name("_cvv")
        nullableStringAdapter.toJson(writer, value_.cvv)
        writer.name("brand")
        nullableStringAdapter.toJson(writer, value_.brand)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 36 is exactly the length of GeneratedJsonAdapter(StripeCardData).
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("StripeCardData")
            append(')')
        }
    }
}
