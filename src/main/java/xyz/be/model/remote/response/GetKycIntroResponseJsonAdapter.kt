/*
 * Converts a JSON object to and from GetKycIntroResponse. fromJson matches each key against a
 * fixed option list and holds the values in locals. It then builds the response from "data" and
 * copies the five status fields onto it only for keys that appeared. toJson writes all six keys
 * back in the same fixed order. The three delegate adapters come from the Moshi instance passed to
 * the constructor and are reused on every call.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused", "DEPRECATION", "ArrayInDataClass", "non-public-package-private-multi-dex-class",
    "RemoveExplicitTypeArguments", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UncheckedCast"
)
class GetKycIntroResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetKycIntroResponse>() {
    /**
     * Each name's position in this list is its branch number in fromJson, so "flag" feeds flag1
     * and "code" feeds flag2. Reordering this list means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "flag", "code", "message",
            "error_title", "error")

    private val nullableListOfEKycIntroAdapter: JsonAdapter<List<EKycIntro>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EKycIntro::class.java),
            emptySet(), "data")

    /**
     * The boxed Integer type lets JSON null come back as a Kotlin null, and this one adapter
     * serves both the "flag" and "code" keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "flag1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * Capacity 41 is the exact length of the built text: 21 for "GeneratedJsonAdapter(", 19 for
     * the class name and 1 for ")".
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("GetKycIntroResponse").append(')') }

    override fun fromJson(reader: JsonReader): GetKycIntroResponse {
        var dataValue: List<EKycIntro>? = null
        var flag1Value: Int? = null
        var flag2Value: Int? = null
        var messageValue: String? = null
        var errorTitleValue: String? = null
        var errorValue: String? = null
        reader.beginObject()
        // Each Set flag records whether its key was present at all, so an explicit JSON null can
        // be told apart from a missing key.
        var flag1Set = false
        var flag2Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false
        // A repeated key runs its branch again, so the last occurrence wins.
        whileLoop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataValue = nullableListOfEKycIntroAdapter.fromJson(reader)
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
        val result = GetKycIntroResponse(
            data = dataValue
        )
        // Example: {"flag":1,"message":null} sets flag1 to 1 and message to null. flag2,
        // errorTitle and error keep whatever the constructor gave them, because "code",
        // "error_title" and "error" never appeared.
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

    override fun toJson(writer: JsonWriter, value_: GetKycIntroResponse?) {
        if (value_ == null) {
            // A null response cannot be written here, so callers must wrap the adapter with
            // nullSafe to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfEKycIntroAdapter.toJson(writer, value_.data)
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
