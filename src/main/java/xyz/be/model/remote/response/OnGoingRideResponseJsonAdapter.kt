/*
 * Converts OnGoingRideResponse to and from JSON with Moshi for its five body properties. Reading
 * records each known key's value together with a flag saying it was seen. It then builds the
 * object with the no-argument constructor and assigns only the values that were seen. Writing
 * emits all five keys in the same order as options.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OnGoingRideResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnGoingRideResponse>() {
    /**
     * Indices here match the when branches in fromJson; flag maps to flag1 and code maps to flag2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "flag",
            "code",
            "message",
            "error_title",
            "error",
        )

    /**
     * One adapter serves both integer keys, and the next serves the three string keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "flag1",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message",
        )

    override fun toString(): String {
        // Capacity 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the
        // parenthesis.
        val result =
            StringBuilder(41)
                .append("GeneratedJsonAdapter(")
                .append("OnGoingRideResponse")
                .append(')')
                .toString()
        return result
    }

    override fun fromJson(reader: JsonReader): OnGoingRideResponse {
        var flag1: Int? = null
        var message: String? = null
        var errorTitle: String? = null
        var error: String? = null
        var flag2: Int? = null
        // The Set flags separate an absent key from an explicit JSON null; only keys that were
        // seen are assigned later.
        var flag1Set = false
        var messageSet = false
        var errorTitleSet = false
        var errorSet = false
        var flag2Set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values, nested or not, are skipped.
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

        // All values are applied after construction. An absent key keeps the instance's initial
        // value, while an explicit null overwrites it with null.
        val instance = OnGoingRideResponse()

        if (flag1Set) {
            instance.flag1 = flag1
        }
        if (flag2Set) {
            instance.flag2 = flag2
        }
        if (messageSet) {
            instance.message = message
        }
        if (errorTitleSet) {
            instance.errorTitle = errorTitle
        }
        if (errorSet) {
            instance.error = error
        }

        return instance
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OnGoingRideResponse?,
    ) {
        // A null value is refused; nullSafe() writes a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are emitted or dropped according to the writer's serializeNulls setting.
        writer.beginObject()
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
