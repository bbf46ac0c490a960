/*
 * Reads the status fields that PriceInfoResponse inherits from BaseResponse: flag, code, message,
 * error_title and error, and its fee groups from prices. The JSON names differ from the property
 * names, so flag becomes flag1, code becomes flag2 and prices becomes fees. Each field has a flag
 * that records whether its key appeared. The object is built with the no-argument constructor, and
 * only the fields that were seen are assigned, so absent keys keep whatever the constructor set.
 * toJson writes the five status names back.
 */
package xyz.be.model.remote.response.priceinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PriceInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PriceInfoResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
      "flag",
      "code",
      "message",
      "error_title",
      "error",
      "prices",
    )

    /**
     * The boxed Integer type lets a JSON null become a null Int instead of failing. The same
     * adapter serves both flag and code.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableListOfFeeDTOAdapter: JsonAdapter<List<FeeDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FeeDTO::class.java), emptySet(), "fees")

    override fun toString(): String = buildString(39) {
		append("GeneratedJsonAdapter(").append("PriceInfoResponse").append(')')
	}

    override fun fromJson(reader: JsonReader): PriceInfoResponse {
        reader.beginObject()

        var flag1: Int? = null
        // Each _set flag is true only when its key was read, including an explicit null. For
        // example, a body with only "code": 200 sets flag2 to 200 and leaves the other five
        // untouched.
        var flag1_set = false
        var flag2: Int? = null
        var flag2_set = false
        var message: String? = null
        var message_set = false
        var errorTitle: String? = null
        var errorTitle_set = false
        var error: String? = null
        var error_set = false
        var fees: List<FeeDTO>? = null
        var fees_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    flag1 = nullableIntAdapter.fromJson(reader)
                    flag1_set = true
                }
                1 -> {
                    flag2 = nullableIntAdapter.fromJson(reader)
                    flag2_set = true
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    message_set = true
                }
                3 -> {
                    errorTitle = nullableStringAdapter.fromJson(reader)
                    errorTitle_set = true
                }
                4 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    error_set = true
                }
                5 -> {
                    fees = nullableListOfFeeDTOAdapter.fromJson(reader)
                    fees_set = true
                }
                else -> {
                  // Any key outside the six names, nested values included, is skipped whole.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Assignment happens after endObject, so a malformed object throws before a partly filled
        // response exists.
        return PriceInfoResponse().apply {
            if (flag1_set) {
                // Guarding with the flag keeps the constructor's value when the key is absent,
                // rather than overwriting it with null.
                this.flag1 = flag1
            }
            if (flag2_set) {
                this.flag2 = flag2
            }
            if (message_set) {
                this.message = message
            }
            if (errorTitle_set) {
                this.errorTitle = errorTitle
            }
            if (error_set) {
                this.error = error
            }
            if (fees_set) {
                this.fees = fees
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: PriceInfoResponse?) {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            // The order of written names matches the read order here, but readers accept any
            // order.
            writer.name("flag")
            nullableIntAdapter.toJson(writer, value.flag1)
            writer.name("code")
            nullableIntAdapter.toJson(writer, value.flag2)
            writer.name("message")
            nullableStringAdapter.toJson(writer, value.message)
            writer.name("error_title")
            nullableStringAdapter.toJson(writer, value.errorTitle)
            writer.name("error")
            // error is written last, just before the object is closed.
            nullableStringAdapter.toJson(writer, value.error)
            writer.endObject()
        }
}
