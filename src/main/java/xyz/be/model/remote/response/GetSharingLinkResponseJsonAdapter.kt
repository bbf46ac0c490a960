/*
 * Reads and writes GetSharingLinkResponse as a JSON object whose "content" key maps to the
 * contents property. Parsing collects each recognised key into a local and constructs the response
 * with contents. It then assigns the inherited status fields only for keys present in the input.
 * Writing always emits all six keys in option order.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION", "ArrayInDataClass", "non-public-package-private-multi-dex-class",
    "RemoveExplicitTypeArguments", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UncheckedCast"
)
class GetSharingLinkResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetSharingLinkResponse>() {
    /**
     * Position in this list is the when branch in fromJson: 0 is "content", 1 is "flag" into flag1
     * and 2 is "code" into flag2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "flag", "code", "message",
            "error_title", "error")

    /**
     * One String adapter serves contents, message, errorTitle and error, and a JSON null yields a
     * Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "contents")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "flag1")

    /**
     * 44 matches the built text: 21 characters of prefix, 22 of the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("GetSharingLinkResponse").append(')') }

    override fun fromJson(reader: JsonReader): GetSharingLinkResponse {
        var contentsValue: String? = null
        var flag1Value: Int? = null
        var flag2Value: Int? = null
        var messageValue: String? = null
        var errorTitleValue: String? = null
        var errorValue: String? = null
        // beginObject fails when the payload is not a JSON object, so arrays or bare values never
        // reach the loop.
        reader.beginObject()
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false
        whileLoop@ while (reader.hasNext()) {
            // selectName returns -1 for any name outside options, which falls into the skip
            // branch.
            when (reader.selectName(options)) {
                0 -> contentsValue = nullableStringAdapter.fromJson(reader)
                1 -> {
                    flag1Value = nullableIntAdapter.fromJson(reader)
                    flag1Set = true
                }
                2 -> {
                    flag2Value = nullableIntAdapter.fromJson(reader)
                    flag2Set = true
                }
                3 -> {
                    messageValue = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                4 -> {
                    errorTitleValue = nullableStringAdapter.fromJson(reader)
                    errorTitleSet = true
                }
                5 -> {
                    errorValue = nullableStringAdapter.fromJson(reader)
                    errorSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // contents is null whether "content" was missing or null, because unlike the status fields
        // it has no Set flag.
        val result = GetSharingLinkResponse(
            contents = contentsValue
        )
        // Guarding on the Set flags means an absent key leaves the constructor's value in place,
        // while a key present with null overwrites it with null.
        if (flag1Set) {
            result.flag1 = flag1Value
        }
        if (flag2Set) {
            result.flag2 = flag2Value
        }
        if (messageSet) {
            result.message = messageValue
        }
        if (errorTitleSet) {
            result.errorTitle = errorTitleValue
        }
        if (errorSet) {
            result.error = errorValue
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: GetSharingLinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order in the output follows the options list, and the JSON name "content" differs
        // from the property name contents.
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.contents)
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value_.flag1)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.flag2)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error_title")
        nullableStringAdapter.toJson(writer, value_.errorTitle)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
