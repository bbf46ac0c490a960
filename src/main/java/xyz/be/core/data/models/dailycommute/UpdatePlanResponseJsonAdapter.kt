/*
 * Reads and writes UpdatePlanResponse as a JSON object with flag, title and message keys, and
 * skips any other key. Every field is nullable with a null default, so no key is required and a
 * JSON null is accepted. A bit mask records which keys were seen. If all three were seen, the
 * plain constructor is used; otherwise the reflectively found defaults constructor, cached in
 * constructorRef, is used.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdatePlanResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePlanResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "flag",
        "title",
        "message"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "flag"
    )

    /**
     * This adapter is shared by title and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    @Volatile
    private var constructorRef: Constructor<UpdatePlanResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("UpdatePlanResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePlanResponse {
        var flag: Int? = null
        var title: String? = null
        var message: String? = null
        // Bits 0 to 2 stand for flag, title and message. A bit is cleared when its key is read,
        // even if the value is JSON null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    flag = nullableIntAdapter.fromJson(reader)
                    // $mask is inverted
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    // $mask is inverted
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xFFFFFFF8 only when all three keys appeared. A body with only flag
        // leaves 0xFFFFFFFE and takes the reflective path, where title and message fall back to
        // null.
        if (mask == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UpdatePlanResponse(
                flag = flag,
                title = title,
                message = message
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UpdatePlanResponse> = this.constructorRef
                ?: UpdatePlanResponse::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The result equals a direct constructor call, since every default is null; only the
            // construction route differs.
            return localConstructor.newInstance(
                /* flag = */ flag,
                /* title = */ title,
                /* message = */ message,
                /* mask = */ mask,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    /**
     * Hands all three fields, null or not, to their adapters in fixed order; a null response
     * throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdatePlanResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flag")
        nullableIntAdapter.toJson(writer, value_.flag)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
